package com.borland.bms.platform.bmsversion.dao.impl;

/**
 * One stored version: the attribute key, which identifies the row, and its version value.
 */
public class BMSVersionKeyValuePair {

    /**
     * Neither equals nor hashCode is overridden, so instances compare by identity.
     */
    private String key;
    private String value;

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
