/*
 * Keeps a directory of named caches and serves Map-style operations on each one by its name. A
 * name must first be registered, either as an unbounded concurrent map or as a size-limited LRU
 * map wrapped for synchronized access. Every other method looks the named map up in the directory
 * and delegates to it. Methods that return views hand back copies taken while holding the map's
 * lock.
 */
package com.melvario.broker.service;

import com.melvario.broker.ServiceImpl;

import java.rmi.RemoteException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.LRUMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the CachingService interface.
 * This serves as the TempoBroker cache listener and the single
 * point of access to the cache data. It implements the java Map
 * interface via remote method invocation.
 * 
 */
public class CachingServiceImpl extends ServiceImpl implements CachingService {
    private static final Logger logger = LoggerFactory.getLogger(CachingServiceImpl.class.getName());

	/**
	 * Maps each cache name to its own map; the register methods cast it to ConcurrentHashMap to
	 * use putIfAbsent, so it must stay that type.
	 */
	private Map cacheDirectory = null;
    
    public CachingServiceImpl() throws RemoteException {
        super();
		try {
			cacheDirectory = new ConcurrentHashMap();
            logger.debug("CachingService created");
		} catch(Exception e) {
            logger.error("Exception creating CachingService", e);
			throw new RemoteException(e.getMessage());
		}
    }
	/* (non-Javadoc)
	 * @see com.melvario.broker.Service#getName()
	 */
    public String getName() {
    	return NAME;
    }

	/**
	 * putIfAbsent keeps the first map registered under a name, so registering again, even with a
	 * size, leaves the existing contents and limit unchanged.
	 */
	public void registerCacheName(String theCacheName) {
		((ConcurrentHashMap)cacheDirectory).putIfAbsent(theCacheName,new ConcurrentHashMap());
	}

	/**
	 * LRUMap alone is not thread-safe, hence the wrapper; with a limit of 100, putting a 101st key
	 * evicts the least recently used entry.
	 */
	public void registerCacheName(String theCacheName, int theMaxSize) {
		((ConcurrentHashMap)cacheDirectory).putIfAbsent(theCacheName,Collections.synchronizedMap(new LRUMap(theMaxSize)));
	}

	public Object get(String theCacheName, Object theKey) {
    	// An unregistered name yields null here, so the next call throws NullPointerException; the
    	// same holds for every per-name method below.
    	Map m = (Map)cacheDirectory.get(theCacheName);
		return m.get(theKey);
	}

	public Object remove(String theCacheName, Object theKey) {
       	Map m = (Map)cacheDirectory.get(theCacheName);
       	return m.remove(theKey);
    }

    public Object put(String theCacheName, Object theKey, Object theValue) {
    	Map m = (Map)cacheDirectory.get(theCacheName);
    	return m.put(theKey,theValue);
    }
    
    /**
     * Entries are stored one at a time, each in the cache it names; if one fails, the entries
     * stored before it stay in place.
     */
    public void put(Collection<CacheEntry> theCacheEntries) {
    	Iterator<CacheEntry> it = theCacheEntries.iterator();
    	while(it.hasNext()) {
    		CacheEntry cacheEntry = it.next();
    		put(cacheEntry.getName(),cacheEntry.getKey(),cacheEntry.getValue());
    	}
    }

    public void clear(String theCacheName) {
       	Map m = (Map)cacheDirectory.get(theCacheName);
       	m.clear();
    }

    public boolean containsKey(String theCacheName, Object key) {
       	Map m = (Map)cacheDirectory.get(theCacheName);
       	return m.containsKey(key);
    }
    
    public boolean containsValue(String theCacheName, Object value) {
       	Map m = (Map)cacheDirectory.get(theCacheName);
       	return m.containsValue(value);
    }
  
    public boolean isEmpty(String theCacheName) {
       	Map m = (Map)cacheDirectory.get(theCacheName);
       	return m.isEmpty();
    }
  
    public int size(String theCacheName) {
       	Map m = (Map)cacheDirectory.get(theCacheName);
       	return m.size();
    }
   
    public Set entrySet(String theCacheName) {
       	Map m = (Map)cacheDirectory.get(theCacheName);
       	// copies that can be sent: a size-limited cache's own views and entries cannot
       	Set entries = new HashSet();
       	// Iterating a view of a synchronized map requires holding its lock, or a concurrent put
       	// could break the iteration.
       	synchronized (m) {
       		for (Object entry : m.entrySet()) {
       			entries.add(new AbstractMap.SimpleEntry((Map.Entry) entry));
       		}
       	}
       	return entries;
    }
    
    public Set keySet(String theCacheName) {
       	Map m = (Map)cacheDirectory.get(theCacheName);
       	synchronized (m) {
       		// Copying under the lock gives the caller a snapshot that later cache changes do not
       		// affect.
       		return new HashSet(m.keySet());
       	}
    }

    public void putAll(String theCacheName, Map t) {
       	Map m = (Map)cacheDirectory.get(theCacheName);
       	m.putAll(t);
    }

    public Collection values(String theCacheName) {
       	Map m = (Map)cacheDirectory.get(theCacheName);
       	synchronized (m) {
       		return new ArrayList(m.values());
       	}
     }

}
