package com.melvario.broker.service;

import java.io.Serializable;

/**
 * One key and value to put into the named cache of the caching service.
 */
public class CacheEntry implements Serializable {
    /**
     * Must name a cache that is already registered, because put looks the map up by this name.
     */
    private final String name;
    private final Object key;
    private final Object value;

    public CacheEntry(String theName, Object theKey, Object theValue) {
        name = theName;
        key = theKey;
        value = theValue;
    }

    /** The name of the cache. */
    public String getName() {
        return name;
    }

    public Object getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
