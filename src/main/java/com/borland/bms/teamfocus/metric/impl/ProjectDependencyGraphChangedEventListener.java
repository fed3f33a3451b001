/*
 * Accepts framework events through processEvent and does nothing with them, so receiving an event
 * changes no state and triggers no work.
 */
package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.framework.event.BMSEventListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectDependencyGraphChangedEventListener implements BMSEventListener{

    @SuppressWarnings("unused")
    private static Logger logger = LoggerFactory.getLogger(ProjectDependencyGraphChangedEventListener.class.getName());
    
    @Override
    public void processEvent(BMSEvent event) {
        // events are ignored
    }

}
