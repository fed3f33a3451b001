/*
 * Remote contract for a set of named, map-like caches held by one service. Every per-cache call
 * takes a cache name, theUid, that picks the map it acts on. RemoteHashMap calls
 * registerCacheName, optionally with a size limit, before using a name. The remaining methods
 * mirror java.util.Map, and the batch put takes a collection of cache entries without a name.
 */
package com.melvario.broker.service;

import com.melvario.broker.Service;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Interface for HashMap like caches.
 * 
 */
public interface CachingService extends Service {
    /**
     * The name under which the service is found through Broker.getService, and the string
     * RemoteHashMap asks for.
     */
    public static final String NAME = "CachingService";
    
    public void registerCacheName(String theUid) throws RemoteException;
    public void registerCacheName(String theUid, int theCacheSize) throws RemoteException;

    public Object get(String theUid, Object key)throws RemoteException;
    public Object remove(String theUid, Object key) throws RemoteException;
    public Object put(String theUid, Object key, Object value) throws RemoteException;
    public void put(Collection<CacheEntry> theCacheEntries) throws RemoteException;
    public void clear(String theUid) throws RemoteException;
    public boolean containsKey(String theUid,Object key) throws RemoteException;
    public boolean containsValue(String theUid,Object value) throws RemoteException;
    public boolean isEmpty(String theUid) throws RemoteException;
    public int size(String theUid) throws RemoteException;
    public Set entrySet(String theUid) throws RemoteException;
    public Set keySet(String theUid) throws RemoteException;
    public void putAll(String theUid,Map t) throws RemoteException;
    public Collection values(String theUid) throws RemoteException;
}
