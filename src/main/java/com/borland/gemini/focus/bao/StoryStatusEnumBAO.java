package com.borland.gemini.focus.bao;

import com.borland.gemini.focus.model.EnumValue;

import java.util.List;

/**
 * Installation-wide story status values, read and written as one ordered list.
 */
public interface StoryStatusEnumBAO {

    /**
     * Return the story status enumerated type values in sequenced order.
     *
     * @return a list of story statuses for this SCRUM installation
     */
    public List<EnumValue> getStatusEnumeration();

    /**
     * Persists the status types values list in this SCRUM installation.
     *
     * @param list a list of story status types for this SCRUM installation
     */
    public void saveStatusEnumeration(List<EnumValue> list);

}
