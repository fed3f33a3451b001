/*
 * Forwards each framework operation to a service looked up from the FrameworkServiceFactory
 * singleton at call time, and holds no state of its own. Publishing, listener registration, event
 * queueing and shutdown go to the event service, while message sending goes to the async service.
 */
package com.borland.bms.framework.impl;

import com.borland.bms.framework.FrameworkService;
import com.borland.bms.framework.common.FrameworkServiceFactory;
import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.framework.event.BMSEventListener;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jms.JMSException;

public class FrameworkServiceImpl implements FrameworkService {

    @Override
    public void publish(BMSEvent event) {
        FrameworkServiceFactory.getInstance().getEventService().publish(event);
    }
    @Override
    public void registerAsyncListeners(Map<String, Set<BMSEventListener>> asyncListeners) {
        FrameworkServiceFactory.getInstance().getEventService().registerAsyncListeners(asyncListeners);
    }
    @Override
    public void registerSyncListeners(Map<String, Set<BMSEventListener>> syncListeners) {
        // Synchronous listeners are passed to registerSyncListeners on the event service.
        FrameworkServiceFactory.getInstance().getEventService().registerSyncListeners(syncListeners);
    }
    @Override
    public void queueAsyncEvent(List<BMSEvent> asyncEvents) {
        FrameworkServiceFactory.getInstance().getEventService().queueAsyncEvent(asyncEvents);
    }
    @Override
    public void shutdown() {
        FrameworkServiceFactory.getInstance().getEventService().shutdown();
    }
    @Override
    public void sendMessage(String content) throws JMSException {
       // A JMSException thrown by the async service reaches the caller unchanged.
       FrameworkServiceFactory.getInstance().getAsyncService().sendMessage(content);
    }

}
