/*
 * Reads and writes ComponentState records, which are keyed by a composite of user, project and
 * task ids, using the generic DAO's property-based finder and persist methods. getComponentStates
 * returns all states for one user and project, indexed by task id. getComponentState fetches a
 * single one. saveComponentState persists a state after checking that every key part is present.
 */
package com.borland.bms.teamfocus.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.dao.ComponentStateDao;
import com.borland.bms.teamfocus.task.ComponentState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentStateDaoImpl extends GenericDAOImpl<ComponentState> implements ComponentStateDao {

	public ComponentStateDaoImpl() {
		super(ComponentState.class);
	}
	
	/**
	 * Each state is put under its task id, so if two rows share a task id the later one in the
	 * list replaces the earlier. An empty result gives an empty map, not null.
	 */
	public Map<String, ComponentState> getComponentStates(String userId, String projectId) {
		Map<String, ComponentState> evMap = new HashMap<String, ComponentState>();
		
		List<ComponentState> evs = findBy(new String[] {"primaryKey.userId", "primaryKey.projectId"},
										  new String[] {userId, projectId});
		for (ComponentState ev : evs) {
			evMap.put(ev.getTaskId(), ev);
		}
		return evMap;		
	}

	public ComponentState getComponentState(String userId,
										    String projectid,
										    String taskid) {
		if (userId == null || projectid == null || taskid == null) {
			logger.warn("userId, projectid, & taskid cannot be null");
			throw new IllegalArgumentException("userId, projectid, & taskid cannot be null");						
		}

		List<ComponentState> evs = findBy(new String[] {"primaryKey.userId", 
									      "primaryKey.projectId",
									      "primaryKey.taskId"},
									      new String[] {userId, 
									      projectid,
									      taskid});
		// All three key parts are fixed, so the first match is returned as the row, and null means
		// no such state exists.
		if (evs.size() > 0) {
			return evs.get(0);
		}
		return null;		
	}

	public ComponentState saveComponentState(ComponentState cs) {
		// The key parts are checked before persisting so a state with an incomplete key is
		// rejected with IllegalArgumentException and never reaches storage; the same object is
		// returned to the caller.
		if (cs == null || cs.getUserId() == null || cs.getProjectId() == null || cs.getTaskId() == null) {
			logger.warn("userId, projectid, & taskid cannot be null");
			throw new IllegalArgumentException("userId, projectid, & taskid cannot be null");			
		}
		makePersistent(cs);
		return cs;
	}		
}
