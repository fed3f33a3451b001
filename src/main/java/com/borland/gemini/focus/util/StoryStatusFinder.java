package com.borland.gemini.focus.util;

import com.borland.gemini.focus.model.EnumValue;

import java.util.List;

/**
 * This is strategy to figure out seperation of concerns from testing
 */
public interface StoryStatusFinder {
	
	/**
	 * Find the returns all the story statuses.
	 * @return
	 * @throws Exception
	 */
	List<EnumValue> findStoryStatuses() throws Exception;

}
