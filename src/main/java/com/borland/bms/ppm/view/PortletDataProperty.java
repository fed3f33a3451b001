/*
 * One key/value setting of a PortletData, holding a reference back to the portlet that owns it.
 * Equality requires matching propertyId and key, and hashCode uses propertyId only, so equal
 * entries always hash alike.
 */
package com.borland.bms.ppm.view;

public class PortletDataProperty {

	private String propertyId;
	private String key;
	private String value;
	private PortletData portletData;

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

	public PortletData getPortletData() {
		return portletData;
	}

	public void setPortletData(PortletData portletData) {
		this.portletData = portletData;
	}

	/**
	 * The id is checked first and the key only when the ids agree. With both ids null, two entries
	 * differ exactly when their keys differ.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof PortletDataProperty)) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		PortletDataProperty m = (PortletDataProperty) obj;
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

	/**
	 * A null propertyId yields 17 for every such entry, so unsaved entries all share one hash
	 * bucket.
	 */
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
