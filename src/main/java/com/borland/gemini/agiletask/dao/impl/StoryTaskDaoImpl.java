/*
 * Concrete StoryTask DAO that adds the story-id lookup to the base class's id generation.
 */
package com.borland.gemini.agiletask.dao.impl;

import com.borland.gemini.agiletask.dao.BaseStoryTaskDaoImpl;
import com.borland.gemini.agiletask.data.StoryTask;

import java.util.List;

/**
 * The StoryTask DAO implementation.
 * $NoNamespace$
 */
public class StoryTaskDaoImpl
	extends BaseStoryTaskDaoImpl
{

  public StoryTask findByStoryId(String storyId)
  {
    List<StoryTask> result = this.findBy("StoryId", storyId);
    // Only an exact single match is returned; zero or several matches both yield null.
    if(result.size() == 1) {
      return result.get(0);
    }
    return null;
  }
}
