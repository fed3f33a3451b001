/*
 * Contract for SprintTask persistence: the generic DAO operations plus new-id generation and
 * lookup by sprint id.
 */
package com.borland.gemini.agiletask.dao;

import com.borland.gemini.agiletask.data.SprintTask;
import com.borland.gemini.common.dao.GenericDAO;

/**
 * The SprintTask DAO interface.
 * $NoNamespace$
 */
public interface SprintTaskDao
  extends GenericDAO<SprintTask>
{

  public String getNextId();
  public SprintTask findBySprintId(String sprintId);
}
