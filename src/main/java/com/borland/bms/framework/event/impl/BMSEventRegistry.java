package com.borland.bms.framework.event.impl;

import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.framework.event.BMSEventListener;
import com.borland.bms.framework.event.EventService;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class maintains the BMSEvent to listeners mapping and provides an API
 * to lookup the list of listeners for a given event. 
 * 
 */
final class BMSEventRegistry {

    /**
     * Logger instance
     */
    private static Logger logger = 
        LoggerFactory.getLogger(BMSEventRegistry.class.getName());

    /**
     * We need the synchronous and asynchronous registries.
     */
    final Map<String, Set<BMSEventListener>> registrySync = new ConcurrentHashMap<String, Set<BMSEventListener>>();
    /**
     * Both maps are keyed by the fully qualified event class name, so a subclass event does not
     * reach listeners registered for its parent class.
     */
    final Map<String, Set<BMSEventListener>> registryAsync = new ConcurrentHashMap<String, Set<BMSEventListener>>();

    public BMSEventRegistry() {

    }

    /**
     * Looks up the given event type in the registry and 
     * returns the set of listeners corresponding to it.  
     * @param event
     * @return the listeners, or null if none are registered
     */
    Set<BMSEventListener> getSyncListeners(BMSEvent event) {
        // Returns the live set, or null when nothing is registered; callers must check for null
        // before use.
        return registrySync.get(event.getClass().getName());
    }

    Set<BMSEventListener> getAsyncListeners(BMSEvent event) {
        return registryAsync.get(event.getClass().getName());
    }

    /**
     * Maintains the mapping of event to listeners. 
     * 
     * @param eventClzName
     * @param mode
     * @param listener
     */
    void register(String eventClzName, EventService.EVENT_DELIVERY_MODE mode, BMSEventListener listener) {
        if(eventClzName == null) {
            throw new IllegalArgumentException("Invalid (null) event class name");
        }

        // A null mode throws NullPointerException here, before the mode check below.
        if(mode.equals(EventService.EVENT_DELIVERY_MODE.SYNC)) {
            Set<BMSEventListener> ls = registrySync.get(eventClzName);
            // The check and the put are not atomic, so two threads registering the first listener
            // for the same name at once can lose one of them.
            if(ls == null) {
                ls = new HashSet<BMSEventListener>();
                // The sets are plain HashSets shared with delivery, so registering while events
                // are delivered can fail iteration.
                ls.add(listener);
                registrySync.put(eventClzName, ls);
            }
            else {
                //This ensures that listeners are not
                //added more than once. This also requires that
                //the equals() and hashCode() methods be implemented 
                //by any BMSEventListener implementation. 
                ls.add(listener);
            }
        }
        else if(mode.equals(EventService.EVENT_DELIVERY_MODE.ASYNC)) {
            Set<BMSEventListener> ls = registryAsync.get(eventClzName);
            if(ls == null) {
                ls = new HashSet<BMSEventListener>();
                ls.add(listener);
                registryAsync.put(eventClzName, ls);
            }
            else {
                //This ensures that listeners are not
                //added more than once. This also requires that
                //the equals() and hashCode() methods be implemented 
                //by any BMSEventListener implementation. 
                ls.add(listener);
            }
        }
        else {
            throw new IllegalArgumentException("Invalid mode");
        }
    }
    
    void shutdown () {
        // After this, lookups return null and no event reaches any listener until registration is
        // done again.
        registrySync.clear();
        registryAsync.clear();
    }
}
