/*
 * Loads planned cell values, each keyed by project, task, resource and grid cell ids. Callers
 * supply the first three either as a TaskResource's primary key or as separate strings. The
 * finders check each part for null and throw IllegalArgumentException before querying. A single
 * value comes from a built primary key, lists come from a property filter, and the map variant
 * indexes that same list by primary key. Two named queries cover per-user date ranges and
 * front-loaded values for one task.
 */
package com.borland.bms.teamfocus.dao.impl;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.dao.PlannedCellValueDao;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.workdist.PlannedCellValue;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlannedCellValueDaoImpl extends GenericDAOImpl<PlannedCellValue> implements PlannedCellValueDao {
	
	public PlannedCellValueDaoImpl() {
		super(PlannedCellValue.class);
	}

	public PlannedCellValue findPlannedCellValue(TaskResource taskResource, String gridCellId) {
		// Every key part, the grid cell id included, must be non-null, and the same message is
		// logged whichever part is missing.
		if (taskResource == null || taskResource.getPrimaryKey() == null ||
		    taskResource.getPrimaryKey().getProjectId() == null || 
		    taskResource.getPrimaryKey().getTaskId() == null ||
		    taskResource.getPrimaryKey().getResourceId() == null ||
		    gridCellId == null) {
			logger.warn("TaskResource cannot be null");
			throw new IllegalArgumentException("TaskResource cannot be null");								
		}
		// The three ids are copied from the task resource key and the cell id is added, so the
		// lookup targets exactly one row by its full composite key.
		PlannedCellValue.PrimaryKey pk = new PlannedCellValue.PrimaryKey();
		pk.setProjectId(taskResource.getPrimaryKey().getProjectId());		
		pk.setTaskId(taskResource.getPrimaryKey().getTaskId());
		pk.setResourceId(taskResource.getPrimaryKey().getResourceId());
		pk.setCellId(gridCellId);
		return findById(pk);
	}

	/**
	 * Filters on project, task and resource only, so it returns every grid cell of that task
	 * resource, or an empty list.
	 */
	public List<PlannedCellValue> findPlannedCellValues(TaskResource taskResource) {
		if (taskResource == null || taskResource.getPrimaryKey() == null ||
		    taskResource.getPrimaryKey().getProjectId() == null || 
		    taskResource.getPrimaryKey().getTaskId() == null ||
		    taskResource.getPrimaryKey().getResourceId() == null) {
			logger.warn("TaskResource cannot be null");
			throw new IllegalArgumentException("TaskResource cannot be null");								
		}
		return findBy(new String[] {"primaryKey.projectId",
	                   "primaryKey.taskId",
	                   "primaryKey.resourceId"},
	                   new String[] {taskResource.getPrimaryKey().getProjectId(),
	                   taskResource.getPrimaryKey().getTaskId(),
	                   taskResource.getPrimaryKey().getResourceId()});
	}
	
	public List<PlannedCellValue> findPlannedCellValues(String projectId,
														String taskId,
														String resourceId) {
		if (projectId == null || taskId == null || resourceId == null) {
			logger.warn("projectId, taskId, & resourceId cannot be null");
			throw new IllegalArgumentException("projectId, taskId, & resourceId cannot be null");											
		}
		return findBy(new String[] {"primaryKey.projectId",
					  "primaryKey.taskId",
					  "primaryKey.resourceId"},
					  new String[] {projectId,
					  taskId,
					  resourceId});
	}

	/**
	 * Uses the same filter as findPlannedCellValues, then indexes the rows by primary key. Lookups
	 * with a freshly built PlannedCellValue.PrimaryKey therefore depend on that key class's equals
	 * and hashCode.
	 */
	public Map<PlannedCellValue.PrimaryKey, PlannedCellValue> getPlannedCellValueMap(String projectId, 
																	String taskId,
																	String resourceId) {
		if (projectId == null || taskId == null || resourceId == null) {
			logger.warn("projectId, taskId, & resourceId cannot be null");
			throw new IllegalArgumentException("projectId, taskId, & resourceId cannot be null");											
		}
		List<PlannedCellValue> pcvList = findBy(new String[] {"primaryKey.projectId",
			       						  		"primaryKey.taskId",
			       						  		"primaryKey.resourceId"},
			       						  		new String[] {projectId,
			       						  		taskId,
			       						  		resourceId});										

		Map<PlannedCellValue.PrimaryKey, PlannedCellValue> pcvMap = new HashMap<PlannedCellValue.PrimaryKey, PlannedCellValue>();
		for (PlannedCellValue pcv : pcvList) {
			pcvMap.put(pcv.getPrimaryKey(), pcv);
		}
		return pcvMap;
	}	
	
	
	/**
	 * Both dates are converted to strings with DateFormatUtil before binding, so the named query
	 * receives them in that string form. Unlike the finders above, no argument is checked for null
	 * here.
	 */
	public List<PlannedCellValue> findPlannedCellValuesByUserAndDate(String userId, Date startDate, Date endDate) {
		return (List<PlannedCellValue>)getSession(false).getNamedQuery("findPlannedCellValuesByUserAndDate")
							  .setString("userId", userId)
							  .setString("startDate", DateFormatUtil.dateToString(startDate))
							  .setString("endDate", DateFormatUtil.dateToString(endDate))
							  .list();
	}
	
	/**
	 * Only the project and task ids from the task key are bound. taskPK must be non-null because
	 * its getters are called directly.
	 */
	public List<PlannedCellValue> findFrontLoadPlannedCellValues(Task.PrimaryKey taskPK) {
		return (List<PlannedCellValue>)getSession().getNamedQuery("findFrontLoadPlannedCellValues")
		.setString("projectId", taskPK.getProjectId())
		.setString("taskId", taskPK.getTaskId())
		.list();
	}
}
