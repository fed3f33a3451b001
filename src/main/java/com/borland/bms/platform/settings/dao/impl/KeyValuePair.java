package com.borland.bms.platform.settings.dao.impl;

/**
 * One system setting: its key, which identifies the row, and its value.
 */
public class KeyValuePair {

	/**
	 * The fields are package-private, so classes in this package can set them without the setters.
	 */
	String key;
	String value;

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
}
