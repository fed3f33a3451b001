package com.borland.gemini.project.dao.impl;

import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.project.dao.TaskResourceDao;
import com.borland.gemini.project.data.TaskResource;

/**
 * Takes all of its behavior from the generic DAO, bound to TaskResource.
 */
public class TaskResourceDaoImpl extends GenericDAOImpl<TaskResource> implements TaskResourceDao {

    /**
     * Passes the entity class so the generic DAO knows which mapped type it handles.
     */
    public TaskResourceDaoImpl() {
        super(TaskResource.class);
    }
}
