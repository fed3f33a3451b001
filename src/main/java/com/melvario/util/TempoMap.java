/*
 * HashMap whose subclass decides, through isEmpty, which values are not stored; only their keys
 * are marked in emptySet. get returns a fresh createEmptyData() object for a marked key before
 * consulting the map. A later non-empty put, remove or clear drops the mark.
 */
package com.melvario.util;

import java.util.HashMap;

public abstract class TempoMap extends HashMap {
    
    private HashMap emptySet = new HashMap();
    
    public TempoMap() {
        super();
    }

    public Object put(Object key, Object data) {
        if (isEmpty(data)) {
            markAsEmpty(key);
            return this;
        }

        markAsNotEmpty(key);
        return super.put(key, data);
    }

    public Object get(Object key) {
        if (isMarkAsEmpty(key)) {
            return createEmptyData();
        }
        return super.get(key);
    }

    public Object remove(Object key) {
        markAsNotEmpty(key);
        return super.remove(key);
    }

    public void clear() {
        emptySet.clear();
        super.clear();
    }
    
    public abstract boolean isEmpty(Object value);
    public abstract Object createEmptyData();

    private boolean isMarkAsEmpty(Object key) {
        return emptySet.containsKey(key);
    }
    
    private void markAsEmpty(Object key) {
        emptySet.put(key, "");
    }
    
    private void markAsNotEmpty(Object key) {
        emptySet.remove(key);
    }
}
