/*
 * Turns a task change event into notification records for the shared notification manager, and
 * writes readable summaries into a caller's name-to-value map. notifyResourceChanged inspects the
 * event's resource and assignment-status attributes and passes each resource list to
 * createTaskNotifications. That method resolves each resource's user and department and picks add,
 * remove or reassignment notifications. notifyPercentageCompleteChanged reads the stored task to
 * get the new percentage. Every path ends in the string overload of createTaskNotification; the
 * Date and BigDecimal overloads only format their values first.
 */
package com.borland.bms.teamfocus.task.event;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.platform.department.DepartmentValue;
import com.borland.bms.platform.user.UserProfile;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.dao.TaskDAO;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent.ListAttribute;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent.TASK_CHANGED_DATA;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.platform.notification.InvestmentNotificationInfo;
import com.melvario.platform.notification.NotificationDefs;
import com.melvario.platform.notification.NotificationManager;
import com.melvario.util.CommonFunctions;
import com.melvario.util.commonhelpers.CommonUserHelper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class EmailNotificationHelper {

    /**
     * Fetched once when the class loads and shared by every call.
     */
    private static final NotificationManager notificationManager = SystemManager.getNotificationManager();

    void notifyResourceChanged(Project project, String userId, String taskName, 
    							TaskChangedEvent event, Map<String, String> attrNameValueMap) {
        // isChanged(RESOURCE_ADDED) is also true when only a deletion or a user change was
        // recorded, so listAttr here can be null; createTaskNotifications skips a null list.
        if (event.isChanged(TASK_CHANGED_DATA.RESOURCE_ADDED)) {
            ListAttribute<TaskResource> listAttr = event.getListAttribute(TASK_CHANGED_DATA.RESOURCE_ADDED);
            createTaskNotifications(TASK_CHANGED_DATA.RESOURCE_ADDED, listAttr, attrNameValueMap, project, userId, taskName);
        }
        if (event.isChanged(TASK_CHANGED_DATA.RESOURCE_DELETED)) {
            ListAttribute<TaskResource> listAttr = event.getListAttribute(TASK_CHANGED_DATA.RESOURCE_DELETED);
            createTaskNotifications(TASK_CHANGED_DATA.RESOURCE_DELETED, listAttr, attrNameValueMap, project, userId, taskName);
        }
        if (event.isChanged(TASK_CHANGED_DATA.RESOURCE_USER_CHANGED)) {
            ListAttribute<TaskResource> listAttr = event.getListAttribute(TASK_CHANGED_DATA.RESOURCE_USER_CHANGED);
            createTaskNotifications(TASK_CHANGED_DATA.RESOURCE_USER_CHANGED, listAttr, attrNameValueMap, project, userId, taskName);
        }
		if (event.isChanged(TASK_CHANGED_DATA.RESOURCE_ASSIGNMENT_STATUS)) {
			createTaskNotification(NotificationDefs.TASK_ASSIGNMENT_STATUS_CHANGE, 
    			project, 
    			event.getStringAttribute(TASK_CHANGED_DATA.RESOURCE_ASSIGNMENT_STATUS).getOldValue(), 
    			event.getStringAttribute(TASK_CHANGED_DATA.RESOURCE_ASSIGNMENT_STATUS).getNewValue(), 
    			taskName, userId);            
		}
    }
    
    void notifyPercentageCompleteChanged(Task task, Project project, String oldPercentComplete,
    									String taskName, String userId, Map<String, String> attrNameValueMap) {
        // The new percentage comes from the stored copy of the task, looked up by primary key, so
        // the task must already be saved; a null stored percentage yields an empty string.
        TaskDAO taskDao = TeamFocusDAOFactory.getTaskDAO();
    	Task savedTask = taskDao.findById(task.getPrimaryKey());
		oldPercentComplete = (null == oldPercentComplete ? "" : oldPercentComplete);
		String newPercentComplete = (null == savedTask.getTaskMetric().getPercentage()) ? "" :
        	NumberFormatUtil.decimalNumber(savedTask.getTaskMetric().getPercentage().doubleValue());
		createTaskNotification(NotificationDefs.TASK_PERCENTAGE_COMPLETE_CHANGE,
            project, 
        	oldPercentComplete, newPercentComplete,
            taskName, userId);
		// Keyed by task name, so a later change to the same task overwrites this entry.
		attrNameValueMap.put("Task Percentage: " + task.getName(), newPercentComplete);
    }

    void createTaskNotification(int notification, Project project, Date origDate, Date newDate, 
    							String taskName, String userId) {
		// Null dates become empty strings, so the notification gets a value either way.
		String origValue = (null == origDate) ? "" : DateFormatUtil.dateToString(origDate);
		String newValue = (null == newDate) ? "" : DateFormatUtil.dateToString(newDate);
		createTaskNotification(notification, project, origValue, newValue, taskName, userId);
    }

    void createTaskNotification(int notification, Project project, BigDecimal origHours, BigDecimal newHours, 
    							String taskName, String userId) {
		// Null hours become empty strings; otherwise the value is formatted through
		// NumberFormatUtil with its second argument false.
		String origValue = (null == origHours) ? "" : NumberFormatUtil.decimalNumber(origHours.doubleValue(), false);
		String newValue = (null == newHours) ? "" : NumberFormatUtil.decimalNumber(newHours.doubleValue(), false);
		createTaskNotification(notification, project, origValue, newValue, taskName, userId);
    }
    
    void createTaskNotification(int notification, Project project, String origValue, String newValue, 
    							String taskName, String userId) {
        // The task name is stored as the notification type, alongside the project id and name, the
        // acting user and the two values.
        InvestmentNotificationInfo taskInfo = 
			new InvestmentNotificationInfo(notification, project.getId(), project.getName(), userId, origValue, newValue);
		taskInfo.setNotificationType(taskName);
		notificationManager.addNotification(taskInfo);
    }
    
    /**
     * Walks the new-value list of the attribute. For additions and deletions each resource yields
     * its own notifications, while for user changes the first pass compares the whole old and new
     * lists pairwise and then leaves the loop.
     */
    private void createTaskNotifications(TASK_CHANGED_DATA data, ListAttribute<TaskResource> listAttr, 
            			Map<String, String> attrNameValueMap, Project project, String userId, String taskName) { 
        if (null != listAttr) {
            for (TaskResource resource : listAttr.getNewValue()) {
				String resUserId = null;
	        	// Only ManHourResource entries carry a user id; other resources keep a null user
	        	// and fall back to the not-set label.
	        	if (resource instanceof ManHourResource) {
	        		resUserId = ((ManHourResource) resource).getUserId();
	        	}
				UserProfile user = null;
				if (null != resUserId) {
				    user = ServiceFactory.getInstance().getUserService().getUserProfile(resUserId);
				}
				// Default department label, kept when the user or the user's department id is
				// missing.
				String userDepartmentName = CommonFunctions.displayTermFromResourceBundle
							("Controls", "controls.common.notset");
				if (null != user) {
				    String departmentId = user.getDepartmentId();
				    if (null != departmentId) {
				        DepartmentValue dv = 
				            ServiceFactory.getInstance().getUserService().getUserDepartmentValue(departmentId);
				        userDepartmentName = dv.getDepartmentValue();
				    }
				}
				String userName = "";
				// With the name-only setting off the label reads Last,First(Department), otherwise
				// Last,First; an unknown user gets the not-set label either way.
				if(!LegatoConfig.isShowNameOnly()){
					userName = null != user ? 
							user.getLastName() + "," + user.getFirstName() + "(" + userDepartmentName + ")"
							: CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset");
				}else{
					userName = null != user ? 
							user.getLastName() + "," + user.getFirstName(): CommonFunctions.displayTermFromResourceBundle
							("Controls", "controls.common.notset");
				}
            	if (TASK_CHANGED_DATA.RESOURCE_ADDED.equals(data)) {
    				// The old value is the literal Not Set and the new value is the resolved name
    				// and department of the added resource's user.
    				createTaskNotification(NotificationDefs.TASK_ADD_RESOURCE_CHANGE,
    					project, "Not Set", 
    					CommonUserHelper.getFullNameDepartmentForUser(resUserId),
    					taskName, userId);
            		// Keyed by task name, so when several resources are added only the last one's
            		// name stays in the map.
            		attrNameValueMap.put("Task Resource Added: " + taskName, userName);
            		
            		String resourceStatusId = null;
            		// A second notification reports the initial assignment status, looked up as a
            		// display term, but only for a ManHourResource that has a status.
            		if (resource instanceof ManHourResource) {
            			if (((ManHourResource) resource).getStatusId() != null) {
            				resourceStatusId = ((ManHourResource) resource).getStatusId().getResourceStatusId();
            			}
            		}
                    if (resourceStatusId != null) {
        	            createTaskNotification(NotificationDefs.TASK_ASSIGNMENT_STATUS_CHANGE,
                		        project, "Not Set",
                                CommonFunctions.displayTermFromResourceBundle("TempoCore", 
                                        resourceStatusId + ".resourcestatus.name"), 
                                        taskName, userId);
                    }
            	} else if (TASK_CHANGED_DATA.RESOURCE_DELETED.equals(data)) {
					// A removal sends the user label as the old value and an empty new value.
					createTaskNotification(NotificationDefs.TASK_REMOVE_RESOURCE_CHANGE,
						project, 
						userName, 
						"", 
						taskName, userId);
	        		attrNameValueMap.put("Task Resource Deleted:" + taskName, userName);
            	} else if (TASK_CHANGED_DATA.RESOURCE_USER_CHANGED.equals(data)) {
                	// Old and new lists are matched by index, so every entry must be a
                	// ManHourResource and the new list must be at least as long as the old one, or
                	// the casts and get calls throw.
                	List<TaskResource> old = listAttr.getOldValue();
					List<TaskResource> updated = listAttr.getNewValue();
					for (int ndx = 0; ndx < old.size(); ndx++) {
						ManHourResource trOld = (ManHourResource) old.get(ndx);
						ManHourResource trNew = (ManHourResource) updated.get(ndx);
						// Example: old user null and new user set counts as an addition, and set
						// then null is a removal. Two different users give an addition
						// notification carrying both names plus a removal of the old user. Equal
						// users, or both null, send nothing.
						if (trOld.getUserId() == null && trNew.getUserId() != null) {
							createTaskNotification(NotificationDefs.TASK_ADD_RESOURCE_CHANGE,
								project, "Not Set", 
								CommonUserHelper.getFullNameDepartmentForUser(trNew.getUserId()),
								taskName, userId);
						} else if (trOld.getUserId() != null && trNew.getUserId() == null) {
							createTaskNotification(NotificationDefs.TASK_REMOVE_RESOURCE_CHANGE,
								project, 
								CommonUserHelper.getFullNameDepartmentForUser(trOld.getUserId()),
								"", 
								taskName, userId);
						} else if (trOld.getUserId() != null && trNew.getUserId() != null 
									&& !trOld.getUserId().equals(trNew.getUserId())) {
							createTaskNotification(NotificationDefs.TASK_ADD_RESOURCE_CHANGE,
		            			project, 
		            			CommonUserHelper.getFullNameDepartmentForUser(trOld.getUserId()), 
		            			CommonUserHelper.getFullNameDepartmentForUser(trNew.getUserId()),
		            			taskName, userId);
						   	createTaskNotification(NotificationDefs.TASK_REMOVE_RESOURCE_CHANGE,
		            			project, 
		            			CommonUserHelper.getFullNameDepartmentForUser(trOld.getUserId()), 
		            			"", 
		            			taskName, userId);
						}
					}
					// Leaves the resource loop after its first pass, since the inner loop has
					// already compared every pair.
					break;
            	}
            }
        }
    }    
}
