package com.borland.bms.teamfocus.task;

import com.borland.bms.framework.exception.IllegalOperationException;
import com.borland.bms.ppm.project.DeepCopyProjectSetting;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.WorkDetailReport;
import com.melvario.itimpact.actiondata.ImportedProjectTask;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task persistence, hierarchy, import/export and lookup operations. Project and task ids are
 * passed as strings throughout.
 */
public interface TaskService {

    /**
     * Updates a collection of Task records within the database from the
     * given JSON.
     *
     * @param projectId The id of the project owning the tasks.
     * @param tasks     A JSON map of attributes containing the task information.
     */
    void updateTasks(String projectId, JSONObject tasks) throws JSONException, IllegalOperationException;

    /**
     * Check for Task record for a given task id.
     *
     * @param taskId
     * @return
     */
    boolean taskExists(String projectId, String taskId);

    /**
     * Return a Work Detail Report grid model based on the project id specified.
     * Search results are filtered based on the filter query provided.
     *
     * @param projectId The project to filter the results by.
     * @param fquery        A filtering query for filtering the grid data.
     * @return
     */
    WorkDetailReport getWorkDetailReport(String projectId, FilterQuery fquery);

    /**
     * Checks if the tasks of the given project have a cycle (based on dependent task).
     *
     * @param projectId Id of the project to check cycle for.
     * @return True if a cycle exists, false if not.
     */
    boolean checkCycle(String projectId);


    /**
     * Returns the default task for the specified project.
     *
     * @param projectId The project id to search default task id for.
     * @return The default task for the project.
     */
    Task getDefaultTask(String projectId, String requestByUserId);

    /**
     * Returns a count of child tasks for the given task id.
     *
     * @param projectId
     * @param taskId
     * @return
     */
    int getChildTasksCount(String projectId, String taskId);

    /**
     * Gets the detail information for a single task record.
     *
     * @param taskId The id of the task to retrieve details for.
     * @return The full details of the task record including man hour and subtask information.
     */
    Task getTaskDetail(String projectId, String taskId);

    /**
     * Returns the details of all tasks of the project.
     *
     * @param projectId
     * @return
     */
    List<Task> getAllTaskDetails(String projectId);

    /**
     * Removes a mirror of a task. The argument order is target project, target task, source
     * project.
     */
    public void unMirrorTask(String targetProjectId, String targetTaskId, String sourceProjectId);

    /**
     * Mirror the tasks.
     *
     * @param targetProjectId
     * @param targetTaskId Specifies the task to add the mirror.
     * @param sourceProjectId
     */
    public void mirrorTask(String targetProjectId, String targetTaskId, String sourceProjectId);

    /**
     * Update the task name if the timesheet mode has changed.
     *
     * @param mode
     * @param projectId
     * @param taskId
     * @param resourceId
     * @param comments
     * @param value
     */
    void saveTimesheetInfo(Task.TIMESHEET_MODE mode, String projectId, String taskId, String resourceId, String comments, String value);

    /**
     * Delete a collection of tasks.
     *
     * @param projectId The project id where the task belongs to.
     * @param taskIds   A list of task ids to delete.
     * @return
     */
    List<Task> deleteTasks(String projectId, List<String> taskIds);

    /**
     * Updates/inserts a single task record in the DB.
     *
     * @param task A task record that needs to be created or updated.
     * @return Returns the created or updates task record.
     */
    Task saveTask(Task task) throws IllegalOperationException;
    /**
     * Declares IllegalOperationException, like saveTask.
     */
    List<Task> saveTaskSynch(Task task) throws IllegalOperationException;

    /**
     * Copies a task to a certain number of target tasks.
     * It assumes that the user has already selected the node to append
     * the copied tasks to.
     *
     * @param taskId    The source task to copy.
     * @param projectId The project of the task.
     * @param position  The position under the parent of the source task where the copy is placed.
     */
    Task copyTask(String taskId, String projectId, int position);

    /**
     * Imports a template of tasks to the current task tree.
     * It assumes that the user has already selected the node to append
     * the imported tasks to.
     *
     * @param projectId          The project id to import the template to.
     * @param templateId         The id of the template to import.
     */
    void importTemplate(String projectId, String templateId);

    /**
     * Imports a template of tasks to the current task tree.
     *
     * @param projectId          The project id to import the task to.
     * @param taskId             The task next to which the template will be imported.
     * @param templateId         The id of the template to import.
     */
    void importTemplateAbove(String projectId, String taskId, String templateId);

    /**
     * Imports a template of tasks to the current task tree.
     *
     * @param projectId          The project id to import the task to.
     * @param taskId             The task next to which the template will be imported.
     * @param templateId         The id of the template to import.
     */
    void importTemplateBelow(String projectId, String taskId, String templateId);

    /**
     * Import a collection of tasks to a certain project.
     *
     * @param projectId
     * @param userId
     * @param fileName
     * @param type
     */
    void importTasks(String projectId, String userId, String fileName, String type) throws Exception;

    /**
     * Deep Copies a project with tasks to a certain project.
     *
     * @param fromProjectId
     */
    Project deepCopyProjectWithTasks(String fromProjectId, DeepCopyProjectSetting deepCopyProjectSetting);

    /**
     * Copies tasks from one project to another.
     *
     * @param taskIdList
     * @param projectId
     * @param copyToProjectId
     */
    List<Task> copyTaskToDifferentProject(List<String> taskIdList, String projectId, String copyToProjectId);

    /**
     * Checks to see if user is the owner or in the ancestry tree of a task
     *
     * @param userId
     * @param task
     * @return
     */
    boolean isOwnerOfParentTask(String userId, Task task);

    /**
     * Save task nodes.
     *
     * @param newTaskNodes
     * @param mode
     */
    List<Task> saveTaskHierarchy(List<TaskNode> newTaskNodes, Task.TASK_SAVE_MODE mode);

    /**
     * Saves a collection of tasks to the datastore.
     *
     * @param taskList  A list of tasks to be saved to the datastore.
     * @param renumber
     * @param isBatchCompletionModel
     * @return The saved tasks.
     */
    List<Task> saveTasks(List<Task> taskList, boolean renumber, boolean isBatchCompletionModel);

    /**
     * Returns a light weight version of the task hierarchy. This returns the task id and parent id of the hierarchy.
     *
     * @param projectId
     * @return
     */
    List<TaskNode> getTaskHierarchyNodes(String projectId);

    /**
     * Pull the task hierarchy based on project id.
     *
     * @param projectId Specifies the project id where the tasks belong to.
     * @return Returns a tree model of the tasks.
     */
    ProjectNode getTaskHierarchy(String projectId);

    /**
     * Pull the task hierarchy based on project id - with rolled up values.
     *
     * @param projectId Specifies the project id where the tasks belong to.
     * @return Returns a tree model of the tasks.
     */
    ProjectNode getRolledupTaskHierarchy(String projectId);

    /**
     * Returns a sub task tree.
     *
     * @param projectId The parent project id where the task should belong to.
     * @param taskId    The task id of the parent task where the sub task belongs to.
     * @return The computed subtree if the parent task has one. Otherwise null is returned.
     */
    TaskNode getTaskSubTree(String projectId, String taskId);

    /**
     * Returns the tasks associated with the given list of project ids.
     *
     * @param projectIds
     * @return
     */
    List<Task> getTasksByProjectList(String[] projectIds);

    /**
     * Returns a simple list of tasks which are at the lowest part of the task hierarchy (have no children).
     *
     * @param projectId
     * @param taskId
     * @return
     */
    List<Task> getLeafTasks(String projectId, String taskId);


    /**
     * Pull all subtasks of a parent task id.
     */
    List<Task> getAllSubTasks(String projectId, String parentTaskId);

    /**
     * Gets a mobile task component state.
     *
     * @param userId
     * @param projectId
     * @param taskId
     * @return
     */
    ComponentState getComponentState(String userId, String projectId, String taskId);

    /**
     * Returns the mobile task component states.
     *
     * @param userId
     * @param projectId
     * @return
     */
    Map<String, ComponentState> getComponentStates(String userId, String projectId);

    /**
     * Adds or updates a component state.
     *
     * @param componentState
     * @return
     */
    ComponentState saveComponentState(ComponentState componentState);

    /**
     * Returns the task priority lookup list.
     */
    List<TaskPriority> getAllTaskPriorities();

    /**
     * Returns the lookup list of task resource statuses, in the same way as getAllTaskPriorities.
     */
    List<ResourceStatus> getAllTaskResourceStatus();

    /**
     * Calculates the Ad-Hoc Manually Distribute the Spent Hours.
     * Adjusts the individual spent hours based on current project members.
     * Assumes that the input that is passed in is valid.
     *
     * @param intervalId
     * @param taskResourceInput The task resource input.
     */
    void saveManualDistributedHours(String intervalId, String taskResourceInput);

    /**
     * Returns the task estimate start dates. The Early Start of an estimate mode is either
     * the summary or the task estimate mode. For ScheduleMode for the project can be LateStart or EarlyStart.
     *
     * @param task
     * @return
     */
    Date getTaskEstimateStartDate(Task task);

    /**
     * Returns the task estimate end dates. The Early Finish of an estimate mode is either
     * the summary or the task estimate mode. For ScheduleMode for the project
     * can be either the LateFinish or EarlyFinish.
     *
     * @param task
     * @return
     */
    Date getTaskEstimateTargetDate(Task task);

    /**
     * Find the basic task info for the given task keys.
     *
     * @param taskKeys
     * @return
     */
    Collection<TaskName> findTaskNames(Collection<Task.PrimaryKey> taskKeys);

    /**
     * Returns the number of resources with the given skill class.
     *
     * @param skillClassId
     * @return
     */
    int getSkillClassCount(String skillClassId);

    /**
     * Removes the skill classes for resources.
     *
     * @param skillClassId
     * @return
     */
    int removeSkillClass(String skillClassId);

    /**
     * Returns the number of resources with the given cost center.
     *
     * @param costCenterId
     * @return
     */
    int getCostCenterCount(String costCenterId);

    /**
     * Removes the cost center for resources.
     *
     * @param costCenterId
     * @return
     */
    int removeCostCenter(String costCenterId);

    /**
     * Returns the number of resources with the given budget class.
     *
     * @param budgetClassId
     * @return
     */
    int getBudgetClassCount(String budgetClassId);

    /**
     * Removes the budget class for resources.
     *
     * @param budgetClassId
     * @return
     */
    int removeBudgetClass(String budgetClassId);

    /**
     * Gets the last discussion trail.
     *
     * @param projectId The project id of the task.
     * @return The last discussion title for the task.
     */
    Map<String, String> getLatestTaskDiscussions(String projectId);

    /**
     * Single-task form of getLatestTaskDiscussions, returning one string instead of a map.
     */
    String getLatestTaskDiscussion(String projectId, String taskId);

    /**
     * Returns the skill class ids on resources of the given project. The unassigned ones come from
     * getTaskResourceUnassignedSkillClassIds.
     */
    List<String> getTaskResourceSkillClassIds(String projectId);

    /**
     * Gets the status of the resources for the given project.
     *
     * @param projectId
     * @return
     */
    Map<Project.RESOURCE_STATUS, List<String>> getTaskResourceStatusUserIds(String projectId);

    /**
     * This overload takes an explicit list of task ids whose resources are grouped by status.
     */
    Map<Project.RESOURCE_STATUS, List<String>> getTaskResourceStatusUserIds(String projectId, List<String> taskIds);

    /**
     * Returns a list of SkillClass IDs on resources of the given project that have no user.
     *
     * @param projectId
     * @return List of unassigned Skill Class IDs.
     */
    List<String> getTaskResourceUnassignedSkillClassIds(String projectId);

    /**
     * Returns a list of task IDs in the given project. The tasks should be ordered
     * based on the display hierarchy sequence.
     *
     * @param projectId
     */
    List<String> getOrderedTaskIds(String projectId);

    /**
     * Returns a list of all the tasks which have no child in the given project.
     */
    Set<String> getLeafTaskIds(String projectId);

    /**
     * Returns the number of tasks in the given project.
     */
    int getTaskCount(String projectId);

    /**
     * Takes only a project id and returns nothing, so any effect is on the stored task hierarchy
     * of that project.
     */
    void flattenTaskHierarchy(String projectId);

    /**
     * Saves (create or update) imported Tasks.
     *
     * @param userId
     * @param projectId
     * @param importedTask
     * @param isMpxFile
     */
    void saveImportedTasks(String userId, String projectId, ImportedProjectTask importedTask, boolean isMpxFile) throws Exception;

    /**
     * The synch and analysis exports share one signature and are told apart only by the method
     * called. Both return a string and declare Exception.
     */
    String exportToXLSForSynch(String userId, String projectId, String taskIdList) throws Exception;

    String exportToXLSForAnalysis(String userId, String projectId, String taskIdList) throws Exception;

    /**
     * The argument order here is user id then project id, as in the XLS export methods.
     */
    String exportToMPX(String userId, String projectId, boolean idFlag) throws Exception;

    /**
     * Returns the metric for a single task in the given project.
     */
    TaskMetric getTaskMetric(String projectId, String taskId);

}
