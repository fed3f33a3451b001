package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.task.ComponentState;

import java.util.Map;

public interface ComponentStateDao extends GenericDAO<ComponentState> {

    /**
     * Returns the states of one user in one project, keyed by task id.
     */
    Map<String, ComponentState> getComponentStates(String userId, String projectId);
    
    ComponentState getComponentState(String userId, String projectId, String taskId);
    
    /**
     * Returns a ComponentState; callers should use the returned object.
     */
    ComponentState saveComponentState(ComponentState cs);
}
