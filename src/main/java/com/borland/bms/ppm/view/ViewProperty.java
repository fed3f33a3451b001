/*
 * Holds a key/value entry with its own property id and a back reference to its View. Equality
 * rests on the property id and key only, so neither the value nor the view affects equality or
 * hashing.
 */
package com.borland.bms.ppm.view;

/**
 * Key/value entry owned by one View, as the view back reference shows.
 */
public class ViewProperty {

	private String propertyId;
	private String key;
	private String value;
	private View view;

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

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ViewProperty)) {
			return false;
		}
		ViewProperty m = (ViewProperty) obj;
		return equals(getPropertyId(), m.getPropertyId()) && equals(getKey(), m.getKey());
	}

	/**
	 * Null-safe comparison where two nulls are equal and a null never equals a non-null.
	 */
	private static boolean equals(Object o1, Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}

	/**
	 * Hash uses propertyId only, so equal objects hash alike.
	 */
	public int hashCode() {
		return getPropertyId() == null ? 17 : 37 * 17 + getPropertyId().hashCode();
	}
}
