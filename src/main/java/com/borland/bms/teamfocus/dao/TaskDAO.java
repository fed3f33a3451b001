package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskName;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface TaskDAO extends GenericDAO<Task> {

	/**
	 * Gives the next free task id, used before saving a new task.
	 */
	public String getNextId();

    public Task findById(String projectId, String taskId);

    /**
     * Finds the parent of the task with this key.
     */
    public Task findParentById(Task.PrimaryKey primaryKey); 
    
    public void removeTask(String projectId, String taskId);

    /**
     * The task-number calls work together; addChildTask and setNewTaskNumber rely on
     * getMaxTaskNumber for numbering under a parent.
     */
    public void clearTaskNumber(Task task);
    
    public Task saveTask(Task task);

    public int getTaskCount(String projectId);

    public int getTaskCountByStatusId(String projectId, String statusId);
    
    /**
     * Counts tasks whose status is any one of the given ids.
     */
    public int getTaskCountByStatusIds(String projectId, String[] statusIds);

    public List<Task> getTasksByProject(String projectId);

    public List<Task> getChildTasks(String parentProjectId, String parentTaskId);
    
    public int getChildTasksCount(String parentProjectId, String parentTaskId);

    public String getMaxTaskNumber(String projectId, String parentTaskId);
    
    public List<Task> getTasksByProjectList(String[] projectIds);

    public Task addChildTask(Task task, String parentTaskId);

    public void setNewTaskNumber(Task task);

    /**
     * Tasks with a man-hour resource of the given user whose dates overlap the given range.
     */
    public List<Task> getTasksByTRandDate(String userId, Date startDate, Date endDate);

    public List<Task> getStartDateDependentTasksByProject(String projectId);

    public List<Task> getStartDateDependentTasks(String projectId, String taskId);
    
    public Collection<TaskName> findTaskNames(Collection<Task.PrimaryKey> taskKeys);
    
	/**
	 * Maps each task id of the project to the latest discussion comment of that task.
	 */
	public Map<String, String> getLatestTaskDiscussions(String projectId);

	public List<String> getTaskResourceSkillClassIds(String projectId);
    
    /**
     * Groups user ids by resource status; the overload limits the result to the given tasks.
     */
    public Map<Project.RESOURCE_STATUS , List<String>> getTaskResourceStatusUserIds(String projectId);

    public Map<Project.RESOURCE_STATUS , List<String>> getTaskResourceStatusUserIds(String projectId, List<String> taskIds);
    
    public List<String> getTaskResourceUnassignedSkillClassIds(String projectId);
    
    public String getLatestTaskDiscussion(String projectId, String taskId);

    /**
     * Returns the ids of all the leaf tasks in the project with the given project id.
     *
     * @param projectId the project id
     * @return a set of task ids.
     */
    Set<String> getLeafTaskIds(String projectId);

    /**
     * @param projectId the project id
     * @return a list of ids of tasks that have the given project id, ordered by their stack order, 
     * a.k.a. order in the work-breakdown-structure (WBS).
     */
    List<String> getOrderedTaskIds(String projectId);

    /**
     * Changes the stored hierarchy of the whole project, so ids from getLeafTaskIds or
     * getOrderedTaskIds taken before the call may be out of date.
     */
    void flattenTaskHierarchy(String projectId);

}
