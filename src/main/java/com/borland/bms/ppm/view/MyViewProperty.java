/*
 * One key/value entry belonging to a MyView, with a back-reference to its owner. Equality needs
 * both propertyId and key to match, while hashCode uses propertyId alone, so equal entries always
 * get equal hashes.
 */
package com.borland.bms.ppm.view;

public class MyViewProperty {

	private String propertyId;
	private String key;
	private String value;
	private MyView myView;

	public String getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public MyView getMyView() {
		return myView;
	}

	public void setMyView(MyView myView) {
		this.myView = myView;
	}

	/**
	 * Two entries with a null propertyId and the same key compare equal, so a HashSet such as the
	 * owning view's properties keeps only one of them.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof MyViewProperty)) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		MyViewProperty m = (MyViewProperty) obj;
		boolean f = equals(getPropertyId(), m.getPropertyId());
		if (!f)
			return f;
		return equals(getKey(), m.getKey());
	}

	protected boolean equals(Object o1, Object o2) {
		if (o1 == null) {
			if (o2 != null)
				return false;
			else
				return true;
		}
		if (o2 == null) {
			return false;
		}
		return o1.equals(o2);
	}

	public int hashCode() {
		boolean hasId = false;
		int result = 17;
		if (getPropertyId() != null) {
			hasId = true;
			result = 37 * result + getPropertyId().hashCode();
		}
		if (hasId) {
			return result;
		}
		if (getPropertyId() != null) {
			result = 37 * result + getPropertyId().hashCode();
		}
		return result;
	}

}
