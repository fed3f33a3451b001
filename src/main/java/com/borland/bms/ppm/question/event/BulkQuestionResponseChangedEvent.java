package com.borland.bms.ppm.question.event;

import com.borland.bms.framework.event.BMSEvent;

import java.util.ArrayList;
import java.util.Collection;

/**
 *  This event is used to notify any listeners
 *  that multiple question responses have been
 *  changed, possibly across multiple projects, 
 *  during a bulk update.
 */
public final class BulkQuestionResponseChangedEvent extends BMSEvent
{
    /**
     * Starts as an empty list and is filled with one event per changed response.
     */
    private Collection<QuestionResponseChangedEvent> events = null;

    public BulkQuestionResponseChangedEvent(String userId)
    {
        super(userId);
        // The list keeps insertion order and does not drop duplicate events.
        events = new ArrayList<QuestionResponseChangedEvent>();
    }

    public void addQuestionResponseChangedEvent(QuestionResponseChangedEvent e) {
        events.add(e);
    }
    /**
     * Returns the live list, so changes made by the caller show up in this event.
     */
    public Collection<QuestionResponseChangedEvent> getEvents() {
        return events;
    }
}
