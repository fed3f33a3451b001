package com.borland.gemini.project.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.project.data.TaskResource;

/**
 * Gemini
 *
 */
public interface TaskResourceDao extends GenericDAO<TaskResource>
{
}
