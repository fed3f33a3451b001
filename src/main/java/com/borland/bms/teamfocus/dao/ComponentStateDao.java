package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.task.ComponentState;

import java.util.Map;

public interface ComponentStateDao extends GenericDAO<ComponentState> {

    /**
     * Returns the states of one task, keyed by a string.
     */
    Map<String, ComponentState> getComponentStates(String projectId, String taskId);
    
    ComponentState getComponentState(String componentId, String projectId, String taskId);
    
    /**
     * Returns a ComponentState; callers should use the returned object.
     */
    ComponentState saveComponentState(ComponentState cs);
}
