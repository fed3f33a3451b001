/*
 * Abstract SprintTask DAO built on the generic DAO: the constructor binds the entity class, and
 * findBySprintId from the interface is left to a concrete subclass.
 */
package com.borland.gemini.agiletask.dao;

import com.borland.gemini.agiletask.data.SprintTask;
import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The SprintTask DAO implementation.
 * $NoNamespace$
 */
public abstract class BaseSprintTaskDaoImpl
	extends GenericDAOImpl<SprintTask> implements SprintTaskDao
{
  protected static Logger logger = LoggerFactory.getLogger(BaseSprintTaskDaoImpl.class.getName());
  private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

  /**
   * Constructs a new <code>SprintTask</code> DAO.
   *
   */
  public BaseSprintTaskDaoImpl()
  {
    super(SprintTask.class);
  }

  public String getNextId()
  {
    // Each call passes this DAO's current session and SprintTask as the class to generate an id
    // for.
    return idGenerator.generate(this.getSession(), SprintTask.class);
  }

}
