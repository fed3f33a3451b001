/*
 * Generic key-to-value cache contract with two operations: put stores a value under a key, and get
 * looks it up.
 */
package com.borland.bms.framework.cache;

public interface CacheWrapper <K, V> {

    public void put(K key, V value);

    public V get(K key);
    
}
