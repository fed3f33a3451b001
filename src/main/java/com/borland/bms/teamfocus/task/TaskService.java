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
     * @param parmProjectId The project to filter the results by.
     * @param fquery        A filtering query for filtering the grid data.
     * @return
     */
    WorkDetailReport getWorkDetailReport(String parmProjectId, FilterQuery fquery);

    /**
     * Checks if the given task has a cycle (based on dependent task).
     *
     * @param taskId Id of the task to check cycle for.
     * @return True if a cycle exists, false if not.
     */
    boolean checkCycle(String taskId);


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
     * Returns the details of all tasks.
     *
     * @param isViewActiveOnly
     * @return
     */
    List<Task> getAllTaskDetails(String isViewActiveOnly);

    /**
     * Removes a mirror of a source task from the target project. The argument order is source
     * task, source project, target project.
     */
    public void unMirrorTask(String sourceTaskId, String sourceProjectId, String targetProjectId);

    /**
     * Mirror the tasks.
     *
     * @param fromTaskId Specifies the task id which names are to be mirrored on the target task.
     * @param toTaskId   Specifies the task to add the mirror.
     * @param projectId
     */
    public void mirrorTask(String fromTaskId, String toTaskId, String projectId);

    /**
     * Update the task name if the timesheet mode has changed.
     *
     * @param timesheetMode
     * @param timesheetTaskId
     * @param userId
     * @param projectId
     * @param selectedTaskId
     * @param timesheetName
     */
    void saveTimesheetInfo(Task.TIMESHEET_MODE timesheetMode, String timesheetTaskId, String userId, String projectId, String selectedTaskId, String timesheetName);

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
     * @param parmTaskId       The source task to copy, this can also be a collection of tree node id.
     * @param parmAppendPoint  The insertion point or drop point for the tasks being copied to.
     * @param parmRelationship Indicates the relation ship of the parmAppendPoint to the source task.
     */
    Task copyTask(String parmTaskId, String parmAppendPoint, int parmRelationship);

    /**
     * Imports a template of tasks to the current task tree.
     * It assumes that the user has already selected the node to append
     * the imported tasks to.
     *
     * @param projectId          The project id to import the template to.
     * @param templateNodeSource Name of the source task id template for import.
     */
    void importTemplate(String projectId, String templateNodeSource);

    /**
     * Imports a template of tasks to the current task tree.
     *
     * @param projectId          The project id to import the task to.
     * @param sourceNodeId       The source node id on where the template will be import.
     * @param templateNodeSource Name of the source task id template for import.
     */
    void importTemplateAbove(String projectId, String sourceNodeId, String templateNodeSource);

    /**
     * Imports a template of tasks to the current task tree.
     *
     * @param projectId          The project id to import the task to.
     * @param sourceNodeId       The source node id on where the template will be import.
     * @param templateNodeSource Name of the source task id template for import.
     */
    void importTemplateBelow(String projectId, String sourceNodeId, String templateNodeSource);

    /**
     * Import a collection of tasks to a certain project.
     *
     * @param projectId
     * @param fileName
     * @param fileContent
     * @param userId
     */
    void importTasks(String projectId, String fileName, String fileContent, String userId) throws Exception;

    /**
     * Deep Copies a project with tasks to a certain project.
     *
     * @param projectId
     */
    Project deepCopyProjectWithTasks(String projectId, DeepCopyProjectSetting deepCopyProjectSetting);

    /**
     * Copies tasks from one project to another.
     *
     * @param updatedTaskIds
     * @param selectedProjectId
     * @param sourceProjectId
     */
    List<Task> copyTaskToDifferentProject(List<String> updatedTaskIds, String selectedProjectId, String sourceProjectId);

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
     * @param syncFlag
     * @param pPlanToSaveFlag
     * @return The saved tasks.
     */
    List<Task> saveTasks(List<Task> taskList, boolean syncFlag, boolean pPlanToSaveFlag);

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
     * @param projectId
     * @param taskId
     * @param userId
     * @return
     */
    ComponentState getComponentState(String projectId, String taskId, String userId);

    /**
     * Returns the mobile task component states.
     *
     * @param projectId
     * @param taskId
     * @return
     */
    Map<String, ComponentState> getComponentStates(String projectId, String taskId);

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
     * @param userId
     * @param taskResourceInput The task resource input.
     */
    void saveManualDistributedHours(String userId, String taskResourceInput);

    /**
     * Returns the task estimate start dates. The Early Start of an estimate mode is either
     * the summary or the task estimate mode. For ScheduleMode for the project can be LateStart or EarlyStart.
     *
     * @param parmTask
     * @return
     */
    Date getTaskEstimateStartDate(Task parmTask);

    /**
     * Returns the task estimate end dates. The Early Finish of an estimate mode is either
     * the summary or the task estimate mode. For ScheduleMode for the project
     * can be either the LateFinish or EarlyFinish.
     *
     * @param parmTask
     * @return
     */
    Date getTaskEstimateTargetDate(Task parmTask);

    /**
     * Find the basic task info for the given task keys.
     *
     * @param parmColl
     * @return
     */
    Collection<TaskName> findTaskNames(Collection<Task.PrimaryKey> parmColl);

    /**
     * Returns the number of skill classes in a project.
     *
     * @param parmProjectId
     * @return
     */
    int getSkillClassCount(String parmProjectId);

    /**
     * Removes the skill classes for resources.
     *
     * @param parmSkillClassId
     * @return
     */
    int removeSkillClass(String parmSkillClassId);

    /**
     * Returns the number of cost centers a project.
     *
     * @param parmProjectId
     * @return
     */
    int getCostCenterCount(String parmProjectId);

    /**
     * Removes the cost center for resources.
     *
     * @param parmCostCenterId
     * @return
     */
    int removeCostCenter(String parmCostCenterId);

    /**
     * Returns the number of budget classes in a project.
     *
     * @param parmProjectId
     * @return
     */
    int getBudgetClassCount(String parmProjectId);

    /**
     * Removes the budget class for resources.
     *
     * @param parmBudgetClassId
     * @return
     */
    int removeBudgetClass(String parmBudgetClassId);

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
     * Returns the skill class ids on resources of the given task. The unassigned ones come from
     * getTaskResourceUnassignedSkillClassIds.
     */
    List<String> getTaskResourceSkillClassIds(String parmTaskId);

    /**
     * Gets the status of the resources for the given task.
     *
     * @param parmTaskId
     * @return
     */
    Map<Project.RESOURCE_STATUS, List<String>> getTaskResourceStatusUserIds(String parmTaskId);

    /**
     * This overload takes an explicit list of user ids to group by resource status.
     */
    Map<Project.RESOURCE_STATUS, List<String>> getTaskResourceStatusUserIds(String parmTaskId, List<String> parmUserIds);

    /**
     * Returns a list of SkillClass IDs not associated with the given task.
     *
     * @param parmTaskId
     * @return List of unassigned Skill Class IDs.
     */
    List<String> getTaskResourceUnassignedSkillClassIds(String parmTaskId);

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
     * @param projectId
     * @param taskId
     * @param importedTask
     * @param isMpxFile
     */
    void saveImportedTasks(String projectId, String taskId, ImportedProjectTask importedTask, boolean isMpxFile) throws Exception;

    /**
     * The synch and analysis exports share one signature and are told apart only by the method
     * called. Both return a string and declare Exception.
     */
    String exportToXLSForSynch(String projectId, String exportType, String userId) throws Exception;

    String exportToXLSForAnalysis(String projectId, String exportType, String userId) throws Exception;

    /**
     * The argument order here is user id then project id, the reverse of the XLS export methods.
     */
    String exportToMPX(String userId, String projectId, boolean exportAllTasks) throws Exception;

    /**
     * Returns the metric for a single task in the given project.
     */
    TaskMetric getTaskMetric(String projectId, String taskId);

}
