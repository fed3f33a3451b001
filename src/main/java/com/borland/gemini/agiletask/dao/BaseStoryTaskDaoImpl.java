/*
 * Abstract StoryTask DAO built on the generic DAO: the constructor binds the entity class, and
 * findByStoryId from the interface is left to a concrete subclass.
 */
package com.borland.gemini.agiletask.dao;

import com.borland.gemini.agiletask.data.StoryTask;
import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The StoryTask DAO implementation.
 * $NoNamespace$
 */
public abstract class BaseStoryTaskDaoImpl
	extends GenericDAOImpl<StoryTask> implements StoryTaskDao
{
  protected static Logger logger = LoggerFactory.getLogger(BaseStoryTaskDaoImpl.class.getName());
  private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

  /**
   * Constructs a new <code>StoryTask</code> DAO.
   *
   */
  public BaseStoryTaskDaoImpl()
  {
    super(StoryTask.class);
  }

  public String getNextId()
  {
    // Each call passes this DAO's current session and StoryTask as the class to generate an id
    // for.
    return idGenerator.generate(this.getSession(), StoryTask.class);
  }

}
