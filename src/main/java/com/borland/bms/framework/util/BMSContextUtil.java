package com.borland.bms.framework.util;

import com.borland.bms.framework.event.BMSEvent;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects events per thread; callers must call clear() at the end of a request so a pooled thread
 * does not carry old events.
 */
public final class BMSContextUtil {

    private static Logger logger = LoggerFactory.getLogger(BMSContextUtil.class.getName());

    // variable to cache context (transient data that needs to be passed through scopes)
    private static final BMSContextHolder<List<BMSEvent>> eventsHolder = new BMSContextHolder<List<BMSEvent>>();

    private BMSContextUtil() {
        //nothing
    }

    /**
     * Add Event to the context.
     * @param event
     */

    public static void addEvent(BMSEvent event) {
        if (event == null) {
            logger.warn("Invalid (null) event passed for adding in to BMS Context");
            throw new IllegalArgumentException("Invalid (null) event");
        }

        // The list is created lazily on the first event for this thread.
        List<BMSEvent> events = eventsHolder.getValue();
        if (events == null) {
            events = new ArrayList<BMSEvent>();
            eventsHolder.setValue(events);
        }
        events.add(event);
    }

    /**
     * Clear events from context
     */

    private static void clearEvents() {
        List<BMSEvent> events = eventsHolder.getValue();
        if (events != null) {
            events.clear();
            // remove() drops the thread-local entry, not just the list contents.
            eventsHolder.remove();
        }

    }
    /**
     *
     * @return list of events added previously using addEvent method
     */
    public static List<BMSEvent> getEvents() {
        List<BMSEvent> events = eventsHolder.getValue();

        // When nothing was added, a new empty list is returned that is not stored, so adding to it
        // has no effect on the context.
        return events == null ? new ArrayList<BMSEvent>() : events;
    }

    /**
     * Clears the context. client would typically call this at the end of transaction / request
     * so that same thread from the thread pool is not reused with previous data
     */
    public static void clear() {
        clearEvents();
    }

}
