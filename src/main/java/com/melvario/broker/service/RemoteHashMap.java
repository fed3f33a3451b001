/*
 * Map view of one named cache kept by the remote caching service. The constructor reaches the
 * broker through BrokerClient, retrying until it answers, fetches the CachingService stub and
 * registers the cache name. After that, each Map method forwards to the stub with that name. get,
 * put and remove also keep a per-instance LRU copy, so a repeated read of a recent key skips the
 * remote call, but changes by other clients to keys held locally are not seen. Remote failures
 * surface as RuntimeException.
 */
package com.melvario.broker.service;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.ppm.project.Project;
import com.melvario.broker.Broker;
import com.melvario.broker.BrokerClient;
import com.melvario.broker.BrokerProfile;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.ProjectLogSet;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.LRUMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Remote replacement for HashMap.
 * This class replaces java.util.HashMap and keeps the data in the Cache Server.
 * Use get/set to access and read data. Calls to the cache server are expensive
 * so the get uses an LRUMap for local cache.
 * 
 */
public class RemoteHashMap implements Map {
	private static final Logger logger = LoggerFactory.getLogger(RemoteHashMap.class.getName());
    /**
     * This is the size of the local LRU copy only. theMaxSize in the second constructor goes only
     * to the remote cache.
     */
    private static final int CACHE_SIZE = 10;
    private CachingService cachingService = null;
    private String name = null;
    private String host = null;
    private int port;
    private Map localCache = null;

    public RemoteHashMap(String theHost, int thePort, String theName) {
        host = theHost;
        port = thePort;
        name = theName;
        localCache = new LRUMap(CACHE_SIZE);
        try {
            locateCachingService();
            cachingService.registerCacheName(name);
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public RemoteHashMap(String theHost, int thePort, String theName, int theMaxSize) {
        host = theHost;
        port = thePort;
        name = theName;
        localCache = new LRUMap(CACHE_SIZE);
        try {
            locateCachingService();
            cachingService.registerCacheName(name,theMaxSize);
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    private void locateCachingService() {
       	Broker broker = null;
        try {
            BrokerProfile brokerProfile = new BrokerProfile();
            brokerProfile.setHost(host);
            brokerProfile.setPort(port);
            // The broker name is fixed, so host and port must point at a TempoBroker process.
            brokerProfile.setName("TempoBroker");

            // BrokerClient.instance throws until a broker is reachable, so this loop waits in
            // ten-second steps with no upper limit. Because BrokerClient caches one stub per JVM,
            // only the first lookup's host and port take effect.
            while(broker == null) {
                try {
                    broker = BrokerClient.instance(brokerProfile);
                    logger.debug("broker contacted");
                } catch(Exception e) {
                    logger.debug("caching service not up, retry in 10 sec");
                    Thread.sleep(10000);
                    broker = null;
                    logger.debug("contact broker again");
                }
           }
           // This is null if no service has that name. The constructor's registerCacheName call
           // then throws NullPointerException, which is wrapped in RuntimeException.
           cachingService = (CachingService)broker.getService("CachingService");
        } catch(Exception e) {
            logger.error("Exception locating caching service", e);
            throw new RuntimeException(e);
        } 
    }
    
    /**
     * entrySet, keySet and values return the remote result and never read the local copy.
     */
    public Set entrySet() {
       	try {
       		return cachingService.entrySet(name);
       	} catch(Exception e) {
       		throw new RuntimeException(e);
       	}
     }
    
    public Set keySet() {
       	try {
       		return cachingService.keySet(name);
       	} catch(Exception e) {
       		throw new RuntimeException(e);
       	}
     }
   
    public void putAll(Map t) {
      	try {
      		cachingService.putAll(name,t);
      	} catch(Exception e) {
      		throw new RuntimeException(e);
      	}
     }
    
    public Collection values() {
      	try {
      		return cachingService.values(name);
      	} catch(Exception e) {
      		throw new RuntimeException(e);
      	}
      }
 
    /**
     * A local hit returns at once. On a miss, the remote value is fetched and stored locally. A
     * remote null is stored too but reads back as a miss, so absent keys go remote every time.
     */
    public synchronized Object get(Object key) {
    	Object value = localCache.get(key);
    	if(value != null) {
    		return value;
    	}
      	try {
      		value = cachingService.get(name,key);
    		localCache.put(key, value);
      		return value;
      	} catch(Exception e) {
      		throw new RuntimeException(e);
      	}
     }

    /**
     * The local entry is dropped first so that a later get cannot return the removed value from
     * the local copy.
     */
    public synchronized Object remove(Object key) {
       	try {
       		localCache.remove(key);
       		return cachingService.remove(name,key);
       	} catch(Exception e) {
       		throw new RuntimeException(e);
       	}
    }

    /**
     * The local copy is updated before the remote put, so it keeps the new value even if the
     * remote call fails.
     */
    public synchronized Object put(Object key, Object value) {
       	try {
       		localCache.put(key, value);
       		return cachingService.put(name,key,value);
       	} catch(Exception e) {
       		throw new RuntimeException(e);
       	}
    }

    /**
     * The local copy is cleared as well, since its entries belong to the emptied cache.
     */
    public void clear() {
      	try {
       		localCache.clear();
      		cachingService.clear(name);
       	} catch(Exception e) {
       		throw new RuntimeException(e);
      	}
     }

    /**
     * containsKey, containsValue, isEmpty and size always query the remote cache.
     */
    public boolean containsKey(Object key) {
      	try {
      		return cachingService.containsKey(name,key);
       	} catch(Exception e) {
       		throw new RuntimeException(e);
       	}
    }
    
    public boolean containsValue(Object value) {
       	try {
       		return cachingService.containsValue(name,value);
       	} catch(Exception e) {
       		throw new RuntimeException(e);
       	}
    }
    
    public boolean isEmpty() {
       	try {
       		return cachingService.isEmpty(name);
       	} catch(Exception e) {
       		throw new RuntimeException(e);
       	}
    }
    
    public int size() {
       	try {
       		return cachingService.size(name);
       	} catch(Exception e) {
       		throw new RuntimeException(e);
       	}
    }
    
    /**
     * Manual exercise that needs a broker on localhost port 8899. It stores a Project and reads it
     * back from the local copy, then stores two more objects under other keys.
     */
    public static void main(String[] args) {
    	try {
            Project proj = new Project();
            proj.setName("This is my project");
            RemoteHashMap m = new RemoteHashMap("localhost",8899,"Project");
            m.put("000000000001",proj);
            proj = (Project)m.get("000000000001");
            
            ProjectComponentSet pcs = new ProjectComponentSet();
            pcs.addProjectComponent("123",new ProjectComponent());
            m.put("abc",pcs);
            ProjectLogSet plSet = new ProjectLogSet();
            plSet.initializeFromXMLFile(new File(LegatoConfig.getRepositoryPath(), "projectlogset.xml").getPath());
            m.put("pl",plSet);
            
    	} catch(Exception e) {
    		logger.error("Exception: ", e);
    	}
    }

 
}
