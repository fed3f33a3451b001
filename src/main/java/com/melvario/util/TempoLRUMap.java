/*
 * LRU map from Commons Collections that keeps values a subclass deems empty out of its bounded
 * storage. put records such keys in emptySet, and get answers them with a new createEmptyData()
 * value, checking the mark before the LRU entries. Storing a non-empty value, removing the key or
 * clearing the map drops the mark.
 */
package com.melvario.util;

import java.util.HashMap;

import org.apache.commons.collections.LRUMap;

public abstract class TempoLRUMap extends LRUMap {
    
    private HashMap emptySet = new HashMap();
    
    public TempoLRUMap(int capacity) {
        super(capacity);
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
