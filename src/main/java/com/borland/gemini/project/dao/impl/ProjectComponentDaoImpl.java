/*
 * Persists gemini ProjectComponent rows through the generic DAO. Every WBS operation of the
 * interface is forwarded to the AppCube of the running application manager, and those calls take
 * the itimpact ProjectComponent type, written out in full because its simple name clashes with the
 * imported entity.
 */
package com.borland.gemini.project.dao.impl;

import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.project.dao.ProjectComponentDao;
import com.borland.gemini.project.data.ProjectComponent;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.platform.database.AppCube;
import com.melvario.platform.database.InvalidParameterPassedException;

/**
 * Reads and writes project components through the generic DAO; the WBS operations go through the
 * application's AppCube, which keeps the cached task tree and its derived data in step.
 */
public class ProjectComponentDaoImpl extends GenericDAOImpl<ProjectComponent> implements ProjectComponentDao {

    /**
     * Binds the inherited CRUD methods to the gemini ProjectComponent entity.
     */
    public ProjectComponentDaoImpl() {
        super(ProjectComponent.class);
    }

    /**
     * Looked up again on every call, so SystemManager must already be initialized, as
     * BMSStartupListener does when the context starts.
     */
    private static AppCube getAppCube() {
        return SystemManager.getApplicationManager().getAppCube();
    }

    public String updateTask(com.melvario.itimpact.data.ProjectComponent task, String userId) throws Exception {
        return getAppCube().setProjectComponent(userId, task);
    }

    /**
     * Passes false as AppCube's third argument and returns the component id that AppCube gives
     * back.
     */
    public String addSubtask(com.melvario.itimpact.data.ProjectComponent task, String parentComponentId) {
        return getAppCube().addSubtaskBelow(task, parentComponentId, false);
    }

    public void addSubtask(String projectId, String componentId, String parentComponentId) {
        getAppCube().addSubtaskBelow(projectId, componentId, parentComponentId);
    }

    public void removeTask(String userId, String projectId, String componentId) {
        try {
            getAppCube().removeProjectComponent(userId, projectId, componentId);
        } catch (InvalidParameterPassedException e) {
            // Turns the checked exception into an unchecked one, keeping its message and cause,
            // because removeTask declares no checked exceptions.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public void taskOrderChange(String userId, String projectId, String taskKey, String newPos, String direction) throws Exception {
        getAppCube().taskOrderChange(userId, projectId, taskKey, newPos, direction);
    }
}
