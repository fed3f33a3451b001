/*
 * Caches values per project id, using one of two storage layouts chosen at construction. Strategy
 * 0 stores everything in this HashMap under the project id concatenated with the key. Strategy 1
 * keeps a separate HashMap per project inside projectCache, created on first use. Any other
 * strategy value makes get, put and remove return null and store nothing.
 */
package com.melvario.util;

import java.util.HashMap;
import java.util.Map;

public class TempoCache extends HashMap implements Cache {

    private Map projectCache;
    
    // 0: keys are prefixed with the project id; 1: one map per project
    private int strategy;

    public TempoCache() {
        strategy = 0;
    }
    
    public TempoCache(int strategy) {
        this.strategy = strategy;
        if (strategy == 1) {
            projectCache = new HashMap();
        }
    }

    public void clear() {
        super.clear();
        if (projectCache != null) {
            projectCache.clear();
        }
    }


    public Object get(String projectId, Object key) {
        Object o = null;
        if (strategy == 0) {
            // The key is converted to text and appended, so project "P1" and key 42 are stored
            // under "P142".
            o = super.get(projectId + key);
        } else if (strategy == 1) {
            o = getProjectCache(projectId).get(key);
        }

        return o;
    }


    public Object put(String projectId, Object key, Object value) {
        Object o = null;
        if (strategy == 0) {
            o = super.put(projectId + key, value);
        } else if (strategy == 1) {
            o = getProjectCache(projectId).put(key, value);
        }

        return o;
    }

    public Object remove(String projectId, Object key) {
        Object o = null;
        if (strategy == 0) {
            o = super.remove(projectId + key);
        } else if (strategy == 1) {
            o = getProjectCache(projectId).remove(key);
        }

        return o;
    }

    /**
     * Drops only the per-project maps; entries stored by strategy 0 stay.
     */
    public void clearProjectCache() {
        if (projectCache != null) {
            projectCache.clear();
        }
    }

    private Map getProjectCache(String projectId) {
        Map m = (Map)projectCache.get(projectId);
        if(m == null) {
            m = new HashMap();
            projectCache.put(projectId, m);
        }
        return m;
    }
}
