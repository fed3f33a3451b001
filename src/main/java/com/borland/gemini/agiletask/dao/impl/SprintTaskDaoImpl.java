/*
 * Concrete SprintTask DAO that adds the sprint-id lookup to the base class's id generation.
 */
package com.borland.gemini.agiletask.dao.impl;

import com.borland.gemini.agiletask.dao.BaseSprintTaskDaoImpl;
import com.borland.gemini.agiletask.data.SprintTask;

import java.util.List;

/**
 * The SprintTask DAO implementation.
 * $NoNamespace$
 */
public class SprintTaskDaoImpl
	extends BaseSprintTaskDaoImpl
{

  public SprintTask findBySprintId(String sprintId)
  {
    List<SprintTask> result = this.findBy("SprintId", sprintId);
    // Only an exact single match is returned; zero or several matches both yield null.
    if(result.size() == 1) {
      return result.get(0);
    }
    return null;
  }
}
