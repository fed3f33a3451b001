/*
 * Contract for StoryTask persistence: the generic DAO operations plus new-id generation and lookup
 * by story id.
 */
package com.borland.gemini.agiletask.dao;

import com.borland.gemini.agiletask.data.StoryTask;
import com.borland.gemini.common.dao.GenericDAO;

/**
 * The StoryTask DAO interface.
 * $NoNamespace$
 */
public interface StoryTaskDao
  extends GenericDAO<StoryTask>
{

  public String getNextId();
  public StoryTask findByStoryId(String storyId);
}
