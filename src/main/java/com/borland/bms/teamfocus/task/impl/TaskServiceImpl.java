/*
 * Runs the project task service: it reads and stores tasks through DAO factories, reshapes task
 * hierarchies, and turns each write into a task changed or task added event. Most save paths go
 * through saveTaskInternal, which reloads the stored copy, recalculates man-hour resources,
 * persists the task and returns the matching event. Each caller then either runs that event
 * through the computation engine at once or publishes it to the framework service to be handled
 * later. Hierarchy edits go through renumberAndSetParent, a depth-first walk that sets parent ids
 * and keeps sibling task numbers increasing. Import, copy and template paths build task objects
 * and feed them through these same routines.
 */
package com.borland.bms.teamfocus.task.impl;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.Kosaraju;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.exception.IllegalOperationException;
import com.borland.bms.platform.common.ResourceCalendar;
import com.borland.bms.platform.resourcecalendar.ResourceCalendarService;
import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.DeepCopyProjectSetting;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.common.TeamFocusObjectFactory;
import com.borland.bms.teamfocus.common.TeamFocusServiceFactory;
import com.borland.bms.teamfocus.computation.impl.ComputationEngine;
import com.borland.bms.teamfocus.dao.TaskDAO;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.WorkDetailReport;
import com.borland.bms.teamfocus.task.BaseNode;
import com.borland.bms.teamfocus.task.ComponentState;
import com.borland.bms.teamfocus.task.CostResource;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.PlannedModel;
import com.borland.bms.teamfocus.task.ProjectNode;
import com.borland.bms.teamfocus.task.ResourceStatus;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.bms.teamfocus.task.TaskName;
import com.borland.bms.teamfocus.task.TaskNode;
import com.borland.bms.teamfocus.task.TaskNumberUpdater;
import com.borland.bms.teamfocus.task.TaskPriority;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.TaskResourceCalculationHelper;
import com.borland.bms.teamfocus.task.TaskService;
import com.borland.bms.teamfocus.task.event.BulkTaskEvent;
import com.borland.bms.teamfocus.task.event.BulkTaskSynchEvent;
import com.borland.bms.teamfocus.task.event.TaskAddedEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.borland.bms.teamfocus.task.event.TaskChangedSynchEvent;
import com.borland.bms.teamfocus.task.event.TaskDeletedEvent;
import com.borland.bms.teamfocus.task.event.TaskDeletedSynchEvent;
import com.borland.bms.teamfocus.taskhierarchy.TaskHierarchyUtil;
import com.borland.bms.teamfocus.timesheet.TimeCellValue;
import com.borland.bms.teamfocus.web.IntervalHoursConverter;
import com.borland.bms.teamfocus.workdist.IntervalHours;
import com.borland.bms.teamfocus.workdist.PlannedCellValue;
import com.borland.bms.teamfocus.workdist.WorkloadDistributionService;
import com.melvario.itimpact.actiondata.ImportedProjectTask;
import com.melvario.itimpact.actiondata.ImportedTask;
import com.melvario.itimpact.actiondata.ImportedTaskCC;
import com.melvario.itimpact.actiondata.ImportedTaskMH;
import com.melvario.itimpact.actionhandlers.exporter.ProjectExporter;
import com.melvario.itimpact.actionhandlers.exporter.TaskExporter;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.computation.DateDelta;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocalMoney;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonFormatHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskServiceImpl implements TaskService {

    private static Logger logger = LoggerFactory.getLogger(TaskServiceImpl.class.getName());

    /**
     * Handles hierarchy reads (full tree, rolled-up tree, subtree, leaves, all subtasks) and the
     * insertion of saved tasks into a node at a position.
     */
    private final TaskHierarchyHelper taskHierarchyHelper = new TaskHierarchyHelper();
    /**
     * Loads fully populated task detail and carries the side effects of a save: manual distributed
     * hours, subscriptions and alerts for new resources, resource deletions and the recalculation
     * check.
     */
    private final TaskServiceImplDetailHelper taskDetailHelper = new TaskServiceImplDetailHelper();
    /**
     * Builds a TaskAddedEvent from a new task, or a TaskChangedEvent from the stored prior copy
     * and the modified task.
     */
    private final TaskChangedEventHelper eventHelper = new TaskChangedEventHelper();
    /**
     * Recalculates man-hour resource values on a task before each save and on template import.
     */
    private final TaskResourceCalculationHelper trHelper = new TaskResourceCalculationHelper();
    /**
     * Supplies the numbering increment and the replacement number that renumberAndSetParent uses
     * when a node must be renumbered.
     */
    private final TaskNumberUpdater taskNumberUpdater = new TaskNumberUpdater();
    private final TaskCopyHelper copyHelper = new TaskCopyHelper();
    /**
     * getTaskDefaulter replaces this field with a fresh instance on every call, so no state
     * carries from one call to the next.
     */
    private TaskDefaulter taskDefaulter;

    /**
     * The DAO receives the project id already wrapped as a quoted literal rather than the raw id.
     */
    @Override
    public WorkDetailReport getWorkDetailReport(String projectId, FilterQuery fq) {
        return TeamFocusDAOFactory.getHoursResourceFactDAO().getWorkDetailReport(quoteLiteral(projectId), fq);
    }

    /**
     * Doubles each embedded single quote and wraps the result in single quotes, so it's becomes
     * 'it''s'. A null value is concatenated as the text null between quotes.
     */
    private static String quoteLiteral(String value) {
        return "'" + (value == null ? null : value.replace("'", "''")) + "'";
    }

    /**
     * HTML-encodes text through the shared codec instance; null becomes an empty string instead of
     * reaching the codec.
     */
    protected static String encode(String s) {
        if (s == null) {
            return "";
        } else {
            return HTMLCodec.getInstance().encode(s);
        }
    }

    /**
     * Treats the JSON tree as the full task set of the project. The recursive walk records every
     * task it saves, and any stored task whose id was not recorded is then deleted. The stored
     * list is read before the walk, so the comparison uses the tasks that existed on entry.
     */
    @Override
    public void updateTasks(String projectId, JSONObject data) throws JSONException, IllegalOperationException {

        List<Task> projectTasks = TeamFocusDAOFactory.getTaskDAO().getTasksByProject(projectId);

        List<String> deleteTaskIds = new ArrayList<String>();

        // The root node is called with 1, and the increment before each child makes the root's
        // first child number 2.
        int taskNumber = 1;
        Set<String> updatedTaskIds = new HashSet<String>();
        updateTasks(projectId, null, taskNumber, data, updatedTaskIds);

        for (Task task : projectTasks) {
            if (!updatedTaskIds.contains(task.getTaskId())) {
                deleteTaskIds.add(task.getTaskId());
            }
        }
        // deleteTasks also removes the subtasks, planned and logged hours and dependencies of each
        // id, and it throws when hours are logged and the deletion setting forbids it.
        deleteTasks(projectId, deleteTaskIds);

    }

    /**
     * Handles one JSON node, then recurses into its children with this node's id as their parent.
     * taskNumber is an int passed by value, so increments made here never reach the caller or the
     * siblings. Example: a child saved as 2 increments to 3 after saving, and the loop increments
     * again before its first child, which is therefore stored as 4.
     */
    private void updateTasks(String projectId, String parentTaskId, int taskNumber, JSONObject data, Set<String> updatedTaskIds) throws JSONException, IllegalOperationException {
        String taskName = data.getString("Name");
        String taskId = data.getString("Id");

        String percentDoneString = data.getString("PercentDone");
        // A null string gives 0; text that is not an integer makes parseInt throw
        // NumberFormatException.
        Integer percentDone = percentDoneString == null ? 0 : Integer.parseInt(percentDoneString);

        Boolean draggable = data.getBoolean("Draggable");
        String advancedIds = data.getString("AdvancedIds");

        Date startDate = DateFormatUtil.parseDate(data.getString("StartDate"));
        Date targetDate = DateFormatUtil.parseDate(data.getString("EndDate"));

        System.out.println("update " + taskId + " " + taskName + " " + taskNumber + " " + startDate + " " + targetDate);

        Task task = null;

        if (!"root".equals(taskId)) {
            // only if not root update task
            task = getTaskDetail(projectId, taskId);
        }

        if (task != null) {

            // An owner id equal to the literal DONTCARE is reset to null, so that value is never
            // saved back.
            if ("DONTCARE".equals(task.getOwnerId())) {
                task.setOwnerId(null);
            }
            task.setName(encode(taskName));
            // Parent and number are set from the position in the JSON tree. The cast to TaskImpl
            // below gives access to the task number setter.
            task.setParentId(parentTaskId);
            ((TaskImpl)task).setTaskNumber(Integer.toString(taskNumber));
            taskNumber++;
            // draggable tasks take their dates from the data
            if (draggable) {
                task.setStartDate(startDate);
                task.setTargetDate(targetDate);
                // With the target date dependency and its day adjustment cleared, the dates just
                // taken from the data are the only source for this task's target date.
                task.setTargetDateDependency("");
                task.setTargetDateDependencyAdjustment(0);
            }

            // Each AdvancedIds entry has the form taskId:type. The project id is prefixed to the
            // task id to form the concatenated key that checkCycle later splits. Type 0 sets
            // LATEST_START, type 2 sets LATEST, and any other type leaves the rule as it was; with
            // several entries the last 0 or 2 wins. Example: A:0,B:2 in project P gives advanced
            // ids PA,PB and the rule LATEST.
            if (StringUtil.isNotBlank(advancedIds)) {
                String[] advIds = advancedIds.split(",");
                StringBuilder sb = new StringBuilder();
                for (String advId: advIds) {
                    String[] dep = advId.split(":");
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(projectId + dep[0]);
                    if ("0".equals(dep[1])) {
                        task.setAdvancedRule("LATEST_START");
                    } else if("2".equals(dep[1])) {
                        task.setAdvancedRule("LATEST");
                    }
                }
                task.setAdvancedIds(sb.toString());
                // Tasks with advanced predecessors get an ADVANCED start dependency and take the
                // percent from the data under the manual percentage model. Tasks without them keep
                // their stored percentage.
                task.setStartDateDependency("ADVANCED");

                task.setPercentageModel(Task.PERCENTAGE_MODEL.Manual);
                task.setPercentage(new BigDecimal(percentDone));

                System.out.println("advancedIds: " + task.getAdvancedIds());
            } else {
                // Both fields are cleared so an earlier advanced dependency does not survive.
                // saveTaskInternal also nulls the advanced ids whenever the start dependency is
                // not ADVANCED.
                task.setAdvancedIds("");
                task.setStartDateDependency("");
            }

            // resources
            JSONArray assignments = data.getJSONArray("Assignments");
            // New resources are collected here so the removal pass below keeps them, because the
            // JSON gives them no ResourceId that could match.
            List<ManHourResource> addedMhrs = new ArrayList<ManHourResource>();

            // The label lets a match in the inner loop jump straight to the next assignment. An
            // assignment whose ResourceId matches no resource on the task is neither updated nor
            // added.
            below:
            for (int i = 0; i < assignments.length(); i++) {
                JSONObject assignment = assignments.getJSONObject(i);
                String resourceId = assignment.getString("ResourceId");
                String userId = assignment.getString("UserId");
                String percentage = assignment.getString("Percentage");

                System.out.println("assignment: " + assignment.get("ResourceId") + " " + assignment.get("UserId"));

                // update an existing resource
                if (resourceId != null) {
                    for (ManHourResource mhr : task.getManHourResources()) {
                        if (mhr.getResourceId().equals(resourceId)) {
                            mhr.setUserId(userId);
                            mhr.setPercentage(percentage);
                            continue below;
                        }
                    }
                } else {
                    // add a new linked resource
                    ManHourResource newMhr = TeamFocusObjectFactory.createManHourTaskResource(task);
                    newMhr.setUserId(userId);
                    newMhr.setPercentage(percentage);
                    task.addResource(newMhr);
                    addedMhrs.add(newMhr);
                }
            }

            // check for removed resources

            List<ManHourResource> deletedMhrs = new ArrayList<ManHourResource>();

            // Removal is collected into a separate list and applied after the loop, so the
            // resource collection is not modified while it is being iterated. Any resource whose
            // id is absent from the JSON assignments is removed; the ones just added are kept.
            for (ManHourResource mhr : task.getManHourResources()) {
                if (addedMhrs.contains(mhr)) {
                    continue;
                }
                boolean found = false;
                for (int i = 0; i < assignments.length(); i++) {
                    JSONObject assignment = assignments.getJSONObject(i);
                    String resourceId = assignment.getString("ResourceId");
                    if (mhr.getResourceId().equals(resourceId)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    deletedMhrs.add(mhr);
                }
            }
            for (ManHourResource mhr : deletedMhrs) {
                task.removeResource(mhr);
            }

            // Passing false skips DAO renumbering so the number set above is kept. This save is
            // asynchronous: the event is published instead of being run through the computation
            // engine.
            saveTask(task, false); // task number is set already

            // Only ids recorded here are spared by the deletion pass in the public updateTasks.
            updatedTaskIds.add(task.getTaskId());
        } else {
            // if task is root the for each child the parent is null
            taskId = null;
        }

        // A non-root id with no stored task also takes the else branch, so its children are saved
        // with a null parent, the same as the root's children.
        JSONArray children = data.getJSONArray("children");

        for (int i = 0; i < children.length(); i++) {
            // The increment comes before each recursive call, so children receive consecutive
            // numbers starting one above this node's current value.
            taskNumber++;
            updateTasks(projectId, taskId, taskNumber, children.getJSONObject(i), updatedTaskIds);
        }

    }

    /**
     * Default save: renumbers through the DAO, publishes the event asynchronously, and returns the
     * same task object with its dates refreshed.
     */
    @Override
    public Task saveTask(Task task) throws IllegalOperationException {
        return saveTask(task, true, false, null);
    }

    /**
     * Lets the caller keep the task's current number by passing false for renumber.
     */
    public Task saveTask(Task task, boolean renumber) throws IllegalOperationException {
        return saveTask(task, renumber, false, null);
    }

    /**
     * Synchronous save: the computation engine processes the event before this returns. The list
     * holds the saved task first, then every task the engine reported as modified.
     */
    @Override
    public List<Task> saveTaskSynch(Task task) throws IllegalOperationException {
        return saveTaskSynch(task, true);
    }

    public List<Task> saveTaskSynch(Task task, boolean renumber) throws IllegalOperationException {
        List<Task> impactedTasks = new ArrayList<Task>();
        saveTask(task, renumber, true, impactedTasks);
        return impactedTasks;
    }

    /**
     * Persists through saveTaskInternal, then either runs the event through the computation engine
     * and publishes a TaskChangedSynchEvent wrapping it, or publishes the raw event for later
     * handling. impactedTasks must be non-null when synchronous is true, because it is filled at
     * the end; otherwise it is not used.
     */
    public Task saveTask(Task task, boolean renumber, boolean synchronous, List<Task> impactedTasks) throws IllegalOperationException {
        // A blank project id throws IllegalArgumentException before anything is written.
        checkEmptyString(task.getPrimaryKey().getProjectId(), "Empty projectId");
        List<Task> modifiedTasks = null;
        TaskChangedEvent tce = saveTaskInternal(task, renumber);
        if (synchronous) {
            modifiedTasks = ComputationEngine.getInstance().processEvent(tce);
            ServiceFactory.getInstance().getFrameworkService().publish(new TaskChangedSynchEvent(tce));
        } else {
            ServiceFactory.getInstance().getFrameworkService().publish(tce);
        }
        // Start and target dates are copied back from the task's metric, so the caller sees the
        // metric's values rather than those it set.
        task.setStartDate(task.getTaskMetric().getTaskStartDate());
        task.setTargetDate(task.getTaskMetric().getTaskTargetDate());
        // Last-updated is stamped with the current date formatted as a string.
        task.setLastUpdated(DateFormatUtil.dateToString(DateFormatUtil.getCurrentDate()));
        taskDetailHelper.determineTaskRecalculation(task);
        ResourceCalendarService rcService = ServiceFactory.getInstance().getResourceCalendarService();
        // When the detail helper reports that recalculation is needed, the target date adjustment
        // is reset to the work-day count between start and target. The count uses the calendar
        // named by the duration model, or a null calendar when the task has none.
        if (taskDetailHelper.determineTaskRecalculation(task)) {
            ResourceCalendar rc = null;
            if (task.getDurationModel() != null) {
                rc = rcService.getResourceCalendar(task.getDurationModel());
            }
            task.setTargetDateDependencyAdjustment(rcService.calculateNumberOfWorkDays(task.getStartDate(), task.getTargetDate(), rc, true));
        }
        if (synchronous) {
            impactedTasks.add(task);
            impactedTasks.addAll(modifiedTasks);
        }
        return task;
    }

    /**
     * Inserts the template's tasks as siblings directly before the given task.
     */
    @Override
    public void importTemplateAbove(String projectId, String taskId, String templateId) {
        importTemplate(projectId, taskId, templateId, true);
    }

    /**
     * Inserts the template's tasks as siblings directly after the given task.
     */
    @Override
    public void importTemplateBelow(String projectId, String taskId, String templateId) {
        importTemplate(projectId, taskId, templateId, false);
    }

    /**
     * Copies the template tasks into the project and splices them into the in-memory hierarchy
     * beside the given task. It then fills in the parent id on the new siblings and saves the
     * affected part of the tree in CREATE_BELOW mode, which persists new or re-parented nodes and
     * renumbers where needed.
     */
    private void importTemplate(String projectId, String taskId, String templateId, boolean above) {
        // add all the tasks from the template to the task hierarchy, at the parent of the specified task
        ProjectNode projectNode = getTaskHierarchy(projectId); // actually get the hierarchy of the project
        TaskNode taskNode = projectNode.find(taskId); // get the node for the task
        BaseNode parentTaskNode = taskNode.getParent();
        // A top-level task has no task parent, so the project node itself receives the new
        // siblings.
        if (parentTaskNode == null) {
            parentTaskNode = projectNode;
        }
        List<Task> savedSubtasks = new ArrayList<Task>();
        List<TaskChangedEvent> events = new ArrayList<TaskChangedEvent>();
        List<String> taskNumbers = new ArrayList<String>();
        copyHelper.importTemplate(this, projectId, templateId, savedSubtasks, events, taskNumbers, false); // save and get back the saved tasks, add them below or above the task according to above flag
        // above inserts at the task's own position, moving it down one; below inserts one past it.
        // Example: a task at position 3 gives insertion index 3 for above and 4 for below.
        taskHierarchyHelper.addTasksToNodeAt(savedSubtasks, parentTaskNode, above ? taskNode.getPosition() : taskNode.getPosition() + 1);
        // Imported tasks arrive with no parent id. Under a task node they take that task's id;
        // existing children already have a parent and keep it.
        if ( parentTaskNode instanceof TaskNode) { // for taskNode
            for (TaskNode node : parentTaskNode.getChildTasks()) {
                if (node.getTask().getParentId() == null) {
                    node.getTask().setParentId(((TaskNode) parentTaskNode).getTask().getTaskId());
                }
            }
            List<TaskNode> taskNodesToBeSaved = ((TaskNode)parentTaskNode).getAllChildren(); // pass in all the child nodes
            saveTaskHierarchy(taskNodesToBeSaved, Task.TASK_SAVE_MODE.CREATE_BELOW);
        } else { // for project node
            // At project level every top-level task is passed, so the whole tree is walked. The
            // task-node branch passes only that parent's children.
            List<TaskNode> taskNodesToBeSaved = ((ProjectNode) parentTaskNode).getChildTasks();
            saveTaskHierarchy(taskNodesToBeSaved, Task.TASK_SAVE_MODE.CREATE_BELOW);
        }
    }

    /**
     * Imports a whole template without placing it in the hierarchy. The copy helper fills
     * savedSubtasks and taskNumbers. Its events are discarded and rebuilt as TaskAddedEvents after
     * man-hour resources are recalculated, then published together as one BulkTaskEvent.
     */
    @Override
    public void importTemplate(String projectId, String templateId) {
        long before = System.currentTimeMillis();
        List<Task> savedSubtasks = new ArrayList<Task>();
        List<String> taskNumbers = new ArrayList<String>();
        List<TaskChangedEvent> events = new ArrayList<TaskChangedEvent>();
        copyHelper.importTemplate(this, projectId, templateId, savedSubtasks, events, taskNumbers, false);
        events = new ArrayList<TaskChangedEvent>(); // reinitialize for task added
        for (Task task : savedSubtasks) {
            trHelper.calculateManHourResources(task);
            TaskChangedEvent tce = eventHelper.constructTaskAddedEvent(task);
            taskDetailHelper.saveProjectSubscriptionAndCreateAlertsForNewResources(tce, task, tce.getUserId());
            events.add(tce);
        }
        if (events.size() > 0) {
            ServiceFactory.getInstance().getFrameworkService().publish(new BulkTaskEvent(events));
        }
        // taskNumbers is read by index in step with savedSubtasks, so the copy helper must fill
        // both lists in the same order and to the same length. The numbers are set on the returned
        // objects only after the events are published.
        int i = 0;
        for (Task task : savedSubtasks) {
            ((TaskImpl)task).setTaskNumber(taskNumbers.get(i));
            i++;
            task.setStartDate(task.getTaskMetric().getTaskStartDate());
            task.setTargetDate(task.getTaskMetric().getTaskTargetDate());
        }
        // Elapsed milliseconds for the whole import are written to standard output.
        long after = System.currentTimeMillis();
        System.out.println("importTemplate took " + (after-before));
    }

    /**
     * Copies the project through the project service. When tasks are included, it loads each
     * source task in full, moves every non-ADVANCED task to the new project start date, and copies
     * the tasks into the new project. If tasks were requested but no copied task has a start date,
     * the start date override of the copy is set to ProjectLevel.
     */
    @Override
    public Project deepCopyProjectWithTasks(String fromProjectId, DeepCopyProjectSetting settings) {
        // Both arguments are validated before any copy is made; a blank id or null settings throws
        // IllegalArgumentException.
        checkEmptyString(fromProjectId, "Empty fromProjectId");
        checkNull(settings, "Expected a valid DeepCopyProjectSetting object");

        Project copiedProj = ServiceFactory.getInstance().getProjectService().deepCopy(TempoContext.getUserId(), settings);

        // Copy tasks across
        boolean hasStartDate = false;
        if (settings.includeTasks()) {
            List<Task> projectTasks = TeamFocusDAOFactory.getTaskDAO().getTasksByProject(fromProjectId);
            // need to fill out all lazy task attributes
            List<Task> taskList = new ArrayList<Task>();
            // The DAO list is reloaded task by task through getTaskDetail so that every attribute
            // is filled before copying.
            for (Task t : projectTasks) {
                Task task = getTaskDetail(t.getProjectId(), t.getTaskId());

                // tasks without an 'Advanced' start dependency start at the project start date,
                // their completion date moves by the same number of days
                if (!"ADVANCED".equals(task.getStartDateDependency())) {
                    // The start date comes from one settings string, so every non-ADVANCED task
                    // gets the same start date whatever its original offset was.
                    Date startDate = DateFormatUtil.parseDate(settings.getProjectStartDate());
                    // The completion date must be adjusted before the start date is overwritten,
                    // because adjustTaskCompletionDate measures the shift from the task's current
                    // start date.
                    task.setTargetDate(adjustTaskCompletionDate(task, startDate));
                    task.setStartDate(startDate);
                }
                taskList.add(task);
            }
            // Discussions and documents are copied only when the settings include them.
            List<Task> copiedTasks = copyHelper.copyTaskToDifferentProjectHelper(this, taskList, fromProjectId, copiedProj.getId(), settings.includeDiscussions(), settings.includeDocuments());

            // If no copied task has a start date then override
            for (Task copiedTask : copiedTasks) {
                if (copiedTask.getStartDate() != null) {
                    hasStartDate = true;
                    break;
                }
            }
        }

        // Set the project start date to be overriden
        if (settings.includeTasks() && !hasStartDate) {
            copiedProj.setSDOverride("ProjectLevel");
        }

        return copiedProj;
    }

    /**
     * Returns the task completion date moved by the day delta between the task start date and the given start date.
     */
    private Date adjustTaskCompletionDate(Task task, Date startDate) {

        Date taskStartDate = null;
        long dayDelta = 0;

        if (task != null) {
            taskStartDate = task.getStartDate();
        }

        // Without a task start date the delta stays 0, so the completion date comes back unchanged
        // after being formatted and reparsed.
        if (taskStartDate != null) {
            dayDelta = DateDelta.getStaticDayDelta(DateFormatUtil.dateToString(taskStartDate), DateFormatUtil.dateToString(startDate));
        }

        Date adjustedCompletionDate = null;

        if (task != null) {
            Date completionDate = task.getTargetDate();
            if (completionDate != null) {
                // The delta is passed to dateAdd as text. Example: with a delta of 10, a
                // completion on day 20 becomes day 30.
                adjustedCompletionDate = DateFormatUtil.parseDate(ComputationMath.dateAdd(DateFormatUtil.dateToString(completionDate), (dayDelta + "")));
            }
        }

        // Null when the task is null or has no completion date.
        return adjustedCompletionDate;
    }

    /**
     * Each id is loaded through the factory's task service, then the helper copies the tasks into
     * the target project without discussions or documents.
     */
    @Override
    public List<Task> copyTaskToDifferentProject(List<String> taskIdList, String projectId, String copyToProjectId) {
        // get the tasks from the source projectId
        List<Task> tasksToCopy = new ArrayList<Task>();
        for (String taskId : taskIdList) {
            Task taskToCopy = ServiceFactory.getInstance().getTaskService().getTaskDetail(projectId, taskId);
            tasksToCopy.add(taskToCopy);
        }
        return copyHelper.copyTaskToDifferentProjectHelper(this, tasksToCopy, projectId, copyToProjectId, false, false);

    }

    /**
     * Copies a task within the project, appends _COPY to the copy's name, and inserts the copy at
     * the given position under the original's parent. It then renumbers the project tree and
     * publishes the helper's events together with the renumbering events in one BulkTaskEvent.
     */
    @Override
    public Task copyTask(String taskId, String projectId, int position) {
        List<TaskChangedEvent> events = new ArrayList<TaskChangedEvent>();
        ProjectNode projectNode = getTaskHierarchy(projectId);
        List<TaskNode> taskNodes = projectNode.getChildTasks();
        // The original's node is found before copying so that its parent can serve as the
        // insertion point.
        TaskNode parentTaskNodeToBeCopied = TaskHierarchyUtil.findTaskNode(taskNodes, taskId);
        TaskNode savedTaskNode = copyHelper.processCopyTask(taskId, taskNodes, events);
        // set the copied task name to reflect the copied id
        savedTaskNode.getTask().setName(savedTaskNode.getTask().getName().concat("_COPY"));

        // A top-level original has no parent node, so the copy is inserted among the project's
        // top-level tasks.
        if (parentTaskNodeToBeCopied.getParent() != null) {
            parentTaskNodeToBeCopied.getParent().addChildTaskAt(position, savedTaskNode);
        } else {
            projectNode.addChildTaskAt(position, savedTaskNode);
        }
        // persist the hierarchy
        renumberAndSetParent(taskNodes, Task.TASK_SAVE_MODE.COPY_TASK, events);
        // The event list starts with the copy helper's events, and renumbering appends to it, so
        // one bulk event carries both.
        if (events.size() > 0) {
            ServiceFactory.getInstance().getFrameworkService().publish(new BulkTaskEvent(events));
        }
        return savedTaskNode.getTask();
    }

    @Override
    public void mirrorTask(String targetProjectId, String targetTaskId, String sourceProjectId) {
        checkEmptyString(targetProjectId, "Empty projectId");
        checkEmptyString(targetTaskId, "Empty taskId");
        checkEmptyString(sourceProjectId, "Empty sourceProjectId");

        // TODO: add mirror task support
        throw new UnsupportedOperationException("Not implemented yet..");
    }

    @Override
    public void unMirrorTask(String targetProjectId, String targetTaskId, String sourceProjectId) {
        checkEmptyString(targetProjectId, "Empty projectId");
        checkEmptyString(targetTaskId, "Empty taskId");
        checkEmptyString(sourceProjectId, "Empty sourceProjectId");

        // TODO: add un-mirror task support
        throw new UnsupportedOperationException("Not implemented yet..");
    }

    /**
     * Expands each requested id to include its subtasks. Every task that still exists is deleted
     * together with its planned cell values, time cell values, external copy and dependencies. One
     * TaskDeletedEvent then runs through the computation engine, and its synchronous wrapper is
     * published. taskIds is modified in place: subtask ids are appended to the caller's list, so
     * the list must be mutable.
     */
    @Override
    public List<Task> deleteTasks(String projectId, List<String> taskIds) {
        checkEmptyString(projectId, "Empty projectId");
        checkNull(taskIds, "Empty taskIds list");

        List<List<Task>> tasksList = new ArrayList<List<Task>>();

        List<Task> origTaskList = new ArrayList<Task>();
        List<Task> modifiedTasks = new ArrayList<Task>();

        // Setting that decides whether tasks with logged hours may be deleted; only the exact text
        // false blocks deletion.
        String tsdwshValue = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_TASK_DELETION_WITH_SPENT_HOURS);

        // get all children of the task also being deleted
        for (String taskId : taskIds) {
            List<Task> taskList = getAllSubTasks(projectId, taskId);
            tasksList.add(taskList);
            taskList.remove(taskId);
        }

        // Ids are appended while looping over tasksList, not taskIds, so the list being iterated
        // is never modified. origTaskList keeps the loaded subtask objects for the event.
        for (List<Task> tasks : tasksList) {
            for (Task task : tasks) {
                taskIds.add(task.getTaskId());
                origTaskList.add(task);
            }
        }

        List<Task> tasksToBeDeleted = new ArrayList<Task>();
        TaskDAO taskDAO = TeamFocusDAOFactory.getTaskDAO();
        for (String taskId : taskIds) {
            checkEmptyString(taskId, "Empty taskId");

            // Tasks that no longer exist are skipped, which also covers ids gathered twice when
            // both a parent and its subtask were requested.
            Task task = taskDAO.findById(projectId, taskId);

            // ignore the ones that don't exist
            if (task == null) {
                continue;
            }

            tasksToBeDeleted.add(task);

            // remove the planned and logged hours of each resource
            for (ManHourResource mhr : task.getManHourResources()) {
                // When the setting is false, a resource with positive spent hours stops the call
                // with a RuntimeException. Null spent hours count as none.
                if("false".equals(tsdwshValue) && !(mhr.getSpentHours() == null ) && mhr.getSpentHours().doubleValue() > 0) {
                    throw new RuntimeException("Task cannot be deleted because there are hours logged against it.");
                }
                List<PlannedCellValue> pcvCollection = TeamFocusDAOFactory.getPlannedCellValueDAO().findPlannedCellValues(mhr);
                TeamFocusDAOFactory.getPlannedCellValueDAO().delete(pcvCollection);

                List<TimeCellValue> tcvCollection = TeamFocusDAOFactory.getTimeCellValueDAO().findTimeCellValues(projectId, taskId, mhr.getResourceId(), false);
                TeamFocusDAOFactory.getTimeCellValueDAO().delete(tcvCollection);
            }

            // External tasks are also deleted through the external task service before the local
            // row is removed.
            if (task.isExternalTask()) {
                TeamFocusServiceFactory.getInstance().getExternalTaskService().deleteTask(task);
            }
            // Delete any task dependencies
            TeamFocusDAOFactory.getTaskDependencyDAO().removeDependencies(task.getPrimaryKey());
            // Delete any project task dependencies
            TeamFocusDAOFactory.getTaskProjectDependencyDAO().removeDependencies(task.getPrimaryKey());

            // Hours and dependencies are removed before the task row itself.
            taskDAO.removeTask(projectId, taskId);
        }

        // The engine runs only if at least one task was found; otherwise the empty list created
        // above is returned.
        if (tasksToBeDeleted.size() > 0) {
            TaskDeletedEvent tde = new TaskDeletedEvent(TempoContext.getUserId());
            tde.setTasksToBeDeleted(tasksToBeDeleted);
            tde.setOrigTaskList(origTaskList);
            try {
                modifiedTasks = ComputationEngine.getInstance().processEvent(tde);
            } catch (IllegalOperationException e) {
                // The checked exception is rethrown unchecked because this method declares no
                // checked exceptions.
                throw new RuntimeException(e);
            }
            ServiceFactory.getInstance().getFrameworkService().publish(new TaskDeletedSynchEvent(tde));
        }
        return modifiedTasks;
    }

    /**
     * A new TaskDefaulter is created for each call.
     */
    @Override
    public Task getDefaultTask(String projectId, String userId) {
        checkEmptyString(projectId, "Empty projectId");
        return getTaskDefaulter().getDefaultTask(projectId, userId);
    }

    /**
     * Blank ids throw IllegalArgumentException before the detail helper is called.
     */
    @Override
    public Task getTaskDetail(String projectId, String taskId) {
        checkEmptyString(projectId, "Empty projectId");
        checkEmptyString(taskId, "Empty taskId");
        return taskDetailHelper.getTaskDetail(projectId, taskId);
    }

    @Override
    public boolean taskExists(String projectId, String taskId) {
        Task returnTask = TeamFocusDAOFactory.getTaskDAO().findById(projectId, taskId);
        return returnTask != null;
    }

    @Override
    public int getChildTasksCount(String projectId, String taskId) {
        return TeamFocusDAOFactory.getTaskDAO().getChildTasksCount(projectId, taskId);
    }

    /**
     * Each task from the DAO list is reloaded through the detail helper, one call per task.
     */
    @Override
    public List<Task> getAllTaskDetails(String projectId) {
        checkEmptyString(projectId, "Empty projectId");
        List<Task> projectTasks = TeamFocusDAOFactory.getTaskDAO().getTasksByProject(projectId);
        List<Task> returnList = new ArrayList<Task>();
        for (Task t : projectTasks) {
            returnList.add(taskDetailHelper.getTaskDetail(t));
        }
        return returnList;
    }

    /**
     * Renumbers and re-parents the given nodes recursively, collecting one event for each task
     * that was new or moved. The events are processed together by the computation engine and
     * published as one BulkTaskSynchEvent. Nodes whose number alone changed are written directly
     * and yield no event.
     */
    @Override
    public List<Task> saveTaskHierarchy(List<TaskNode> thnodes, Task.TASK_SAVE_MODE save_mode) {
        List<TaskChangedEvent> events = new ArrayList<TaskChangedEvent>();
        renumberAndSetParent(thnodes, save_mode, events);
        // A null save mode is reported under the name saveTaskHierarchy in the debug message.
        String mode = save_mode == null ? "saveTaskHierarchy" : save_mode.name();
        String msg = "\nTotal events generated by " + mode + ": " + events.size();
        List<Task> modifiedTasks = new ArrayList<Task>();
        if (events.size() > 0) {
            // e is already typed TaskChangedEvent, so c counts every non-null event, added ones
            // included; a counts only TaskAddedEvents.
            int a = 0;
            int c = 0;
            for (TaskChangedEvent e : events) {
                if (e instanceof TaskChangedEvent) {
                    c++;
                }
                if (e instanceof TaskAddedEvent) {
                    a++;
                }
            }
            msg += "\nNumber of change task events generated by " + mode + ": " + c;
            msg += "\nNumber of add task events generated by " + mode + ": " + a + "\n";
            try {
                modifiedTasks = ComputationEngine.getInstance().processEvents(events);
            } catch (IllegalOperationException e) {
                throw new RuntimeException(e);
            }
            ServiceFactory.getInstance().getFrameworkService().publish(new BulkTaskSynchEvent(events));
        }
        // The message is built even when debug logging is off.
        logger.debug(msg);
        return modifiedTasks;
    }

    /**
     * Saves each task and tags its event with BATCH_COMPLETION_DATE when requested. The events are
     * published together as one BulkTaskEvent, and no computation engine call is made here.
     */
    @Override
    public List<Task> saveTasks(List<Task> tasksToBeSaved, boolean renumber, boolean isBatchCompletionModel) {
        checkNull(tasksToBeSaved, "Empty task list");
        List<TaskChangedEvent> events = new ArrayList<TaskChangedEvent>();
        return saveTasksHelper(tasksToBeSaved, renumber, events, isBatchCompletionModel);
    }

    /**
     * Events already in the passed list are published along with the ones added here. Nothing is
     * published when the list ends up empty.
     */
    List<Task> saveTasksHelper(List<Task> tasksToBeSaved, boolean renumber, List<TaskChangedEvent> events,
           boolean isBatchCompletionModel) {
        for (Task task : tasksToBeSaved) {
            TaskChangedEvent tce = saveTaskInternal(task, renumber);
            if (isBatchCompletionModel) {
                tce.addChangedAttribute(new TaskChangedEvent.StringAttribute(TaskChangedEvent.TASK_CHANGED_DATA.BATCH_COMPLETION_DATE));
            }
            events.add(tce);
        }
        if (events.size() > 0) {
            ServiceFactory.getInstance().getFrameworkService().publish(new BulkTaskEvent(events));
        }

        // Dates are refreshed from each task's metric after publishing, as in saveTask.
        for (Task task : tasksToBeSaved) {
            task.setStartDate(task.getTaskMetric().getTaskStartDate());
            task.setTargetDate(task.getTaskMetric().getTaskTargetDate());
        }
        return tasksToBeSaved;
    }

    /**
     * True when the user owns any ancestor of the task; ownership of the task itself does not
     * count.
     */
    @Override
    public boolean isOwnerOfParentTask(String userId, Task task) {
        checkNull(task, "Empty task");
        return checkOwnerOfParentTask(userId, task.getProjectId(), ((TaskInternal)task).getParentId());
    }

    /**
     * Walks up the parent chain with one DAO lookup per level, returning false at a blank parent
     * id or a parent that is not found. Example: for C under B under A, with the user owning A, B
     * fails the check and A succeeds.
     */
    private boolean checkOwnerOfParentTask(String userId, String projectId, String parentId) {
        if (StringUtil.isBlank(parentId)) {
            return false;
        }

        TaskInternal parent = (TaskInternal)TeamFocusDAOFactory.getTaskDAO().findById(projectId, parentId);

        if (parent != null) {
            if (StringUtil.equals(parent.getOwnerId(), userId)) {
                return true;
            } else {
                return checkOwnerOfParentTask(userId, projectId, parent.getParentId());
            }
        }

        return false;
    }

    @Override
    public void saveTimesheetInfo(Task.TIMESHEET_MODE mode, String projectId, String taskId, String resourceId, String comments, String value) {
        checkEmptyString(projectId, "Empty projectId");
        checkEmptyString(taskId, "Empty taskId");

        // TODO: add implementation
        throw new UnsupportedOperationException("Not implemented yet..");
    }

    @Override
    public List<TaskNode> getTaskHierarchyNodes(String projectId) {
        List<TaskNode> taskHierarchyNodes = taskHierarchyHelper.getTaskHierarchyNodes(projectId);
        return taskHierarchyNodes;
    }

    /**
     * Starts with a fresh graph and an empty processed-project list.
     */
    @Override
    public boolean checkCycle(String projectId) {
        return checkCycle(projectId, null, null);
    }

    /**
     * Given a projectId, check for cycles in task dependencies and parent child relationships within this project
     * as well as all external projects which the tasks link too.  Use kosaraju to detect strongly connected components -
     * i.e. cycles within the project.
     *
     * @param kosaraju
     * @param projectId
     *
     * @return true if a cycle is detected
     */
    private boolean checkCycle(String projectId, Kosaraju kosaraju, List<String> processedProjectIds) {

        // Recursive calls share the same graph and processed list, so edges from linked projects
        // join one graph, and a project already processed is not queued again.
        if (kosaraju == null) {
            kosaraju = new Kosaraju();
        }

        if (processedProjectIds == null) {
            processedProjectIds = new ArrayList<String>();
        }

        processedProjectIds.add(projectId);
        List<String> externalProjectsIds = new ArrayList<String>();

        // Each task is loaded with full detail because both the parent id and the advanced ids are
        // needed.
        List<Task> tasks = getAllTaskDetails(projectId);
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);

            // check the parent child relationships for cycles
            String parentId = task.getParentId();
            // Nodes are keyed by projectId plus taskId, the same form as the advanced ids, so
            // parent edges and dependency edges meet on the same nodes. The graph is queried after
            // each edge, so the method returns at the first cycle reported.
            if (StringUtil.isNotBlank(parentId)) {
                // add the edge to kosaraju
                kosaraju.addEdge(projectId + parentId, projectId + task.getTaskId());
                if (kosaraju.hadCycle(projectId + parentId)) {
                    return true;
                }
            }

            // only checking 'advanced' relationships for now
            if ("ADVANCED".equals(task.getStartDateDependency())) {
                List<String> idList = StringUtil.csvStringToList(task.getAdvancedIds());
                for (String thisId: idList) {
                    if (thisId.length() != 24) {
                        // id's are concatenated id's, format is projectId + taskId = 24
                        continue;
                    }
                    // The first 12 characters are the project id and the remaining 12 are the task
                    // id.
                    String pId = thisId.substring(0,12);
                    String cId = thisId.substring(12,24);

                    // add the edge to kosaraju
                    kosaraju.addEdge(task.getProjectId() + task.getTaskId(), pId + cId);

                    // check for cycles
                    if (kosaraju.hadCycle(task.getProjectId() + task.getTaskId())) {
                        return true;
                    }

                    // keep track of the external projects to process
                    if (!pId.equals(task.getProjectId()) && ! processedProjectIds.contains(pId)) {
                        // Predecessors in other projects are queued so that their own tasks and
                        // dependencies are added to the graph after this project.
                        externalProjectsIds.add(pId);
                    }
                }
            }
        }

        // now check any external project ids
        if (externalProjectsIds.size() > 0) {
            // A project can be queued twice if two tasks link to it before it is processed; each
            // recursion appends to the shared graph.
            for (String pId : externalProjectsIds) {
                if (checkCycle(pId, kosaraju, processedProjectIds)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public ProjectNode getTaskHierarchy(String projectId) {
        // The hierarchy getters below all delegate to the hierarchy helper without validating ids.
        return taskHierarchyHelper.getTaskHierarchy(projectId);
    }

    @Override
    public ProjectNode getRolledupTaskHierarchy(String projectId) {
        return taskHierarchyHelper.getRolledupTaskHierarchy(projectId);
    }

    @Override
    public TaskNode getTaskSubTree(String projectId, String taskId) {
        return taskHierarchyHelper.getTaskHierarchySubTree(projectId, taskId);
    }

    @Override
    public List<Task> getLeafTasks(String projectId, String taskId) {
        return taskHierarchyHelper.getLeafTasks(projectId, taskId);
    }

    @Override
    public List<Task> getAllSubTasks(String projectId, String taskId) {
        return taskHierarchyHelper.getAllSubTasks(projectId, taskId);
    }

    /**
     * Creates a new defaulter on every call and overwrites the field.
     */
    private TaskDefaulter getTaskDefaulter() {
        taskDefaulter = new TaskDefaulter();
        return taskDefaulter;
    }

    /**
     * Package-private so other classes in this package can reuse it. Logs the value, writing null
     * as the word null, then throws IllegalArgumentException with msg.
     */
    void checkEmptyString(String id, String msg) {
        if (StringUtil.isBlank(id)) {
            logger.warn(msg + "(id = " + (id == null ? "null" : id) + ")");
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Logs a fixed warning without msg, then throws IllegalArgumentException with msg.
     */
    private void checkNull(Object o, String msg) {
        if (o == null) {
            logger.warn("The passed object was null.");
            throw new IllegalArgumentException(msg);
        }
    }

    @Override
    public List<Task> getTasksByProjectList(String[] projectIds) {
        return TeamFocusDAOFactory.getTaskDAO().getTasksByProjectList(projectIds);
    }

    @Override
    public List<TaskPriority> getAllTaskPriorities() {
        return TeamFocusDAOFactory.getTaskPriorityDAO().getAllTaskPriorities();
    }

    @Override
    public List<ResourceStatus> getAllTaskResourceStatus() {
        return TeamFocusDAOFactory.getResourceStatusDAO().getAllResourceStatus();
    }

    @Override
    public Map<String, ComponentState> getComponentStates(String userId, String projectId) {
        return TeamFocusDAOFactory.getComponentStateDAO().getComponentStates(userId, projectId);
    }

    @Override
    public ComponentState getComponentState(String userId, String projectId, String taskId) {
        checkEmptyString(projectId, "Empty projectId");
        checkEmptyString(taskId, "Empty taskId");
        checkEmptyString(userId, "Empty userId");
        return TeamFocusDAOFactory.getComponentStateDAO().getComponentState(userId, projectId, taskId);
    }

    @Override
    public ComponentState saveComponentState(ComponentState state) {
        checkNull(state, "Null state");
        checkEmptyString(state.getProjectId(), "Empty projectId");
        checkEmptyString(state.getTaskId(), "Empty taskId");
        checkEmptyString(state.getUserId(), "Empty userId");
        return TeamFocusDAOFactory.getComponentStateDAO().saveComponentState(state);
    }

    /**
     * Builds the event for one save. The incoming task is evicted from the DAO session before the
     * lookup so that findById does not hand back this same modified object, and the stored copy is
     * evicted too. A null task id or a missing stored copy leaves origTask null, which turns the
     * event into a TaskAddedEvent.
     */
    TaskChangedEvent saveTaskInternal(Task task, boolean reNumber) throws NumberFormatException {
        if (task.getTaskId() != null) {
            TeamFocusDAOFactory.getTaskDAO().evictFromSession(task);
        }
        Task origTask = null;
        if (task.getTaskId() != null) {
            origTask = TeamFocusDAOFactory.getTaskDAO().findById(task.getProjectId(), task.getTaskId());
        }
        if (origTask != null) {
            TeamFocusDAOFactory.getTaskDAO().evictFromSession(origTask);
        }

        // check that the start date dependency is still advanced
        if (!"ADVANCED".equals(task.getStartDateDependency())) {
            task.setAdvancedIds(null);
        }

        // Man-hour resources are recalculated before the save so that the stored values match the
        // current resources.
        trHelper.calculateManHourResources(task);
        TeamFocusDAOFactory.getTaskDAO().saveTask(task);
        // When renumbering is requested, the DAO assigns the number after the row is saved.
        if (reNumber) {
            TeamFocusDAOFactory.getTaskDAO().setNewTaskNumber(task);
        }
        TaskChangedEvent tce = origTask != null ? eventHelper.constructTaskChangedEvent(origTask, task) : eventHelper
                .constructTaskAddedEvent(task);
        // Manual distributed hours and resource deletions compare the old task with the new one,
        // so they run only for updates; subscriptions and alerts also run for new tasks.
        if (origTask != null) {
            taskDetailHelper.saveManualDistributedHours(task, origTask);
        }
        taskDetailHelper.saveProjectSubscriptionAndCreateAlertsForNewResources(tce, task, tce.getUserId());
        if (origTask != null) {
            taskDetailHelper.handleResourceDeletions(origTask, task);
        }
        return tce;
    }

    /**
     * Depth-first walk over one list of siblings. Each node's parent id is set from its parent
     * node, or null under the project node, and its task number is replaced when it breaks the
     * ordering rule. The node's children are then walked as their own list. New or re-parented
     * tasks go through saveTaskInternal and yield an event; tasks whose number alone changed are
     * written with makePersistent and yield none.
     */
    private final List<TaskNode> renumberAndSetParent(List<TaskNode> thnodes, Task.TASK_SAVE_MODE taskSaveMode, List<TaskChangedEvent> events) {
        TaskImpl prevTask = null;
        // Each recursive list starts over from 1, so children are numbered within their own
        // sibling list.
        int prevTaskNumber = 1;
        int nextTaskNumber = 0;
        for (int i = 0; i < thnodes.size(); i++) {
            TaskNode thn = thnodes.get(i);
            TaskImpl task = (TaskImpl) thn.getTask();
            BaseNode parentNode = thn.getParent();
            String newParentId = parentNode != null && parentNode instanceof TaskNode ? ((TaskNode)parentNode).getTask().getTaskId() : null;
            boolean parentChanged = !StringUtil.equals(task.getParentId(), newParentId);
            task.setParentId(newParentId);
            // ensure that the task number generated below is > prevTaskNumber
            if (prevTask != null) {
                // The previous sibling's number is read after it was possibly rewritten, so each
                // check compares against the final value.
                prevTaskNumber = Integer.parseInt(prevTask.getTaskNumber());
            }
            int currentTaskNumber = StringUtil.isNotBlank(task.getTaskNumber()) ? Integer.parseInt(task.getTaskNumber()) : -1;
            boolean taskNumberChanged = false;
            // Renumbered when blank, not above the previous sibling, or more than one increment
            // above it. Example with an increment of 10: after 20, a 25 is kept, a 20 or a 15 is
            // replaced, and a 35 is replaced (gap 15). A stored 0 is kept. The first sibling is
            // compared with 1, so a stored 1 there is replaced.
            if (currentTaskNumber == -1 || (currentTaskNumber > 0 && currentTaskNumber <= prevTaskNumber) || ((currentTaskNumber - prevTaskNumber) > taskNumberUpdater.getTaskNumberIncrement())) {
                int newTaskNumber = taskNumberUpdater.getNewTaskNumber(thnodes, i, prevTaskNumber, nextTaskNumber, currentTaskNumber);
                task.setTaskNumber(Integer.toString(newTaskNumber));
                taskNumberChanged = true;
                if (logger.isDebugEnabled()) {
                    logger.debug("Current TaskId: " + task.getPrimaryKey().getTaskId() + " " + task.getName() + "\n  CurrentTaskNumber: " + currentTaskNumber + "\n  ParentId: "
                                    + task.getParentId() + "\n  NewTaskNumber: " + task.getTaskNumber());
                }
            }
            // A null id means the task has not been stored. saveTaskInternal inserts it with DAO
            // renumbering off, so the number chosen here is kept.
            if (task.getTaskId() == null || parentChanged) {
                events.add(saveTaskInternal(task, false));
            } else {
                if (taskNumberChanged) {
                    TeamFocusDAOFactory.getTaskDAO().makePersistent(task);
                }
            }
            // Children are handled before the next sibling, so the numbering of the whole subtree
            // finishes first.
            renumberAndSetParent(thn.getChildTasks(), taskSaveMode, events);
            prevTask = task;
        }
        return thnodes;
    }

    /**
     * resourceHoursList holds ^-separated entries, each starting with projectId,taskId. Entries
     * are grouped by the start_target date range of their task and joined again with ^, and each
     * group is saved as one planned-hours distribution over that range. Example: tasks X and Y
     * with equal dates form the group X^Y, parsed with parse; a lone entry uses getIntervalHours.
     */
    @Override
    public void saveManualDistributedHours(String intervalId, String resourceHoursList) {
        IntervalHours taskHours = null;
        HashMap<String, String> resourceDateMapping = new HashMap<String, String>();
        List<String> dateList = new ArrayList<String>();
        List<String> resourceList = StringUtil.csvStringToList(resourceHoursList, '^');
        for(int i=0;i<resourceList.size(); i++) {
            String res = resourceList.get(i);
            String[] resInfo = StringUtil.csvStringToArray(res, ',');
            String projectId = resInfo[0];
            String taskId = resInfo[1];
            // The task is loaded through the factory's service only to read its start and target
            // dates.
            Task task = ServiceFactory.getInstance().getTaskService().getTaskDetail(projectId, taskId);
            Date startDate = task.getStartDate();
            Date targetDate = task.getTargetDate();
            String sDate = DateFormatUtil.dateToString(startDate);
            String tDate = DateFormatUtil.dateToString(targetDate);

            // The key is the formatted start date, an underscore and the formatted target date.
            String resourceString = resourceDateMapping.get(sDate + "_" + tDate);
            if(resourceString != null) {
                resourceDateMapping.put(sDate + "_" + tDate, resourceString + "^" + res);
           } else {
               resourceDateMapping.put(sDate + "_" + tDate, res);
               // one entry per distinct date range
               dateList.add(sDate + "_" + tDate);
           }
        }
        // dateList holds one key per map entry in first-seen order, so indexing it up to the map
        // size visits every group in input order.
        for(int i=0; i<resourceDateMapping.size(); i++) {
            String resString = resourceDateMapping.get(dateList.get(i));
            if(resString.indexOf('^') != -1) {
                taskHours = IntervalHoursConverter.parse(resString);
            } else {
                taskHours = IntervalHoursConverter.getIntervalHours(resString);
            }
            // Splitting on the underscore relies on the formatted dates containing none.
            String[] dates = dateList.get(i).split("_");
            Date startDate = DateFormatUtil.parseDate(dates[0]);
            Date targetDate = DateFormatUtil.parseDate(dates[1]);
            // The interval type is resolved from intervalId for each group, and the group's own
            // date range bounds the distribution.
            ServiceFactory.getInstance().getWorkloadDistributionService().saveManualDistributedPlannedHours(WorkloadDistributionService.INTERVAL_TYPE.getIntervalType(intervalId), taskHours, startDate, targetDate);
        }
    }

    @Override
    public Date getTaskEstimateStartDate(Task task) {
        // The estimate comes from the start date metric, not from the task's stored start date.
        return MetricFactory.getStartDateMetric().getEstimateStartDate(task);
    }

    @Override
    public Date getTaskEstimateTargetDate(Task task) {
        return MetricFactory.getTargetDateMetric().getEstimateTargetDate(task);

    }

    @Override
    public Collection<TaskName> findTaskNames(Collection<Task.PrimaryKey> taskIds) {
        return TeamFocusDAOFactory.getTaskDAO().findTaskNames(taskIds);
    }

    /**
     * The count and remove pairs for skill classes, cost centers and budget classes all delegate
     * to the task resource DAO and return its int result.
     */
    @Override
    public int getSkillClassCount(String skillClassId) {
        return TeamFocusDAOFactory.getTaskResourceDAO().getSkillClassCount(skillClassId);
    }

    @Override
    public int removeSkillClass(String skillClassId) {
        return TeamFocusDAOFactory.getTaskResourceDAO().removeSkillClass(skillClassId);
    }

    @Override
    public int getCostCenterCount(String costCenterId) {
        return TeamFocusDAOFactory.getTaskResourceDAO().getCostCenterCount(costCenterId);
    }

    @Override
    public int removeCostCenter(String costCenterId) {
        return TeamFocusDAOFactory.getTaskResourceDAO().removeCostCenter(costCenterId);
    }

    @Override
    public int getBudgetClassCount(String budgetClassId) {
        return TeamFocusDAOFactory.getTaskResourceDAO().getBudgetClassCount(budgetClassId);
    }

    @Override
    public int removeBudgetClass(String budgetClassId) {
        return TeamFocusDAOFactory.getTaskResourceDAO().removeBudgetClass(budgetClassId);
    }

    //import task

    @Override
    public void importTasks(String projectId, String userId, String fileName, String type) throws Exception {
        // Chooses the parser by case-insensitive file type: xls rows are saved without parent
        // links, and mpx rows have their parent links restored after saving. A failure is printed
        // and rethrown wrapped in a new Exception; a null or other type raises
        // UnsupportedOperationException.
        if(type != null && type.compareToIgnoreCase("xls")==0){
            try{
                ImportedProjectTask ipt= TaskImporter.importTasks(userId, fileName);
                saveImportedTasks(userId, projectId, ipt, false);
            }catch(Exception e){
                e.printStackTrace();
                throw new Exception(e);
            }
        } else if(type != null && type.compareToIgnoreCase("mpx")==0){
            try{
                ImportedProjectTask ipt= TaskImporter.importFromMPX(userId, fileName);
                saveImportedTasks(userId, projectId, ipt, true);
            }catch(Exception e){
                e.printStackTrace();
                throw new Exception(e);
            }
        } else {
            throw new UnsupportedOperationException(new Exception("Unknown import type"));
        }
    }
    /**
     * For each imported row, starts from the project's default task for the user, copies every
     * non-null field, adds man-hour and cost resources, and saves synchronously. When isMPP is
     * true, saved tasks are indexed by external id. After all rows are saved, each child's parent
     * id is set to the saved parent's task id and the child is saved again. Nothing happens when
     * the project is not found.
     */
    @Override
    public void saveImportedTasks(String userId, String projectId, ImportedProjectTask ipt, boolean isMPP) throws Exception{
        try {
            try {
                Object project = ServiceFactory.getInstance().getProjectService().getProject(projectId);
                if(project != null){
                    Task newTask = null;
                    HashMap<String, Task> taskMap = new HashMap<String, Task>();
                    HashMap<String, String> pcMap = new HashMap<String, String>(); // <child, parent>
                    for(ImportedTask importedTask:ipt.getTaskList()) {
                        newTask = ServiceFactory.getInstance().getTaskService().getDefaultTask(projectId, userId);
                        if(importedTask.getName() != null)
                            newTask.setName(importedTask.getName());
                        if(importedTask.getDescription() != null)
                            newTask.setDescription(importedTask.getDescription());
                        if(importedTask.getTypeId() != null)
                            newTask.setTypeId(importedTask.getTypeId());
                        if(importedTask.getPriorityId() != null)
                            newTask.setPriorityId(importedTask.getPriorityId());
                        if(importedTask.getOwnerId() != null)
                            newTask.setOwnerId(importedTask.getOwnerId());
                        if(importedTask.getStatusId() != null)
                            newTask.setStatusId(importedTask.getStatusId());
                        // An imported start date is used only when the default task has no start
                        // dependency; otherwise the start date is cleared.
                        if(importedTask.getStart() != null && (newTask.getStartDateDependency()==null || newTask.getStartDateDependency().length()==0))
                            newTask.setStartDate(DateFormatUtil.parseDate(importedTask.getStart()));
                        else
                            newTask.setStartDate(null);
                        // The imported completion date is used only when the target dependency is
                        // empty. Otherwise, given a start date and a duration model, the duration
                        // is the work-day count from start to the imported completion plus one. It
                        // is stored as the target adjustment and added in work days to the start
                        // date. Example: 4 work days gives duration 5. Any failure in this
                        // calculation is ignored.
                        if(importedTask.getCompletion() != null && newTask.getTargetDateDependency().length()==0 ){
                            newTask.setTargetDate(DateFormatUtil.parseDate(importedTask.getCompletion()));
                        } else if(newTask.getStartDate() != null && newTask.getDurationModel() != null){
                            try {
                                String startDate = CommonFunctions.formatDateYMD(userId, newTask.getStartDate());
                                String endDate = (importedTask.getCompletion() == null)? "" : importedTask.getCompletion();
                                int duration = ComputationMath.numberOfWorkDaysInt(startDate, endDate, newTask.getDurationModel()) + 1;
                                newTask.setTargetDateDependencyAdjustment(duration);
                                String value = CommonFunctions.dateAddWorkdays(startDate, Integer.toString(duration), newTask.getDurationModel());
                                newTask.setTargetDate(DateFormatUtil.parseDate(value));
                            } catch(Exception e){
                            }
                        }
                        // A percent that BigDecimal cannot parse is ignored, so the default
                        // percentage stays.
                        if(importedTask.getPercentComplete() != null)
                        {
                            try{
                                BigDecimal pc = new BigDecimal(importedTask.getPercentComplete());
                                newTask.setPercentage(pc);
                            }catch(Exception e){}
                        }
                        if(importedTask.getExternalId() != null)
                            newTask.setExternalId(importedTask.getExternalId());
                        if (importedTask.getManHoursResourceList() != null) {
                            for (ImportedTaskMH importedTaskMH : importedTask.getManHoursResourceList()) {
                                ManHourResource newTaskMHR = TeamFocusObjectFactory.createManHourTaskResource(newTask);
                                // For every man-hour field, an empty string counts the same as a
                                // missing value.
                                if(importedTaskMH.getNameId() != null && importedTaskMH.getNameId().length()>0)
                                    newTaskMHR.setUserId(importedTaskMH.getNameId());
                                if(importedTaskMH.getSkillClassId() != null && importedTaskMH.getSkillClassId().length()>0)
                                    newTaskMHR.setSkillClassId(importedTaskMH.getSkillClassId());
                                if(importedTaskMH.getCostCenterId() != null && importedTaskMH.getCostCenterId().length()>0)
                                    newTaskMHR.setCostCenterId(importedTaskMH.getCostCenterId());
                                // A planned value sets both a MANUAL planned model and the planned
                                // hours from the same text.
                                if(importedTaskMH.getPlanned() != null && importedTaskMH.getPlanned().length()>0){
                                    PlannedModel pm = new PlannedModel(TaskResource.PLANNED_MODEL_TYPE.MANUAL, importedTaskMH.getPlanned());
                                    newTaskMHR.setPlannedModel(pm);
                                    newTaskMHR.setPlannedHours(new BigDecimal(importedTaskMH.getPlanned()));
                                }
                                if(importedTaskMH.getSpent() != null && importedTaskMH.getSpent().length()>0)
                                    newTaskMHR.setSpentHours(new BigDecimal(importedTaskMH.getSpent()));
                                // Spent model names match case-insensitively; unknown text falls
                                // back to TIMESHEET.
                                if(importedTaskMH.getSpentModel() != null && importedTaskMH.getSpentModel().length()>0){
                                    if("MANUAL_EXCLUDE".equalsIgnoreCase(importedTaskMH.getSpentModel()))
                                        newTaskMHR.setSpentModel(TaskResource.SPENT_MODEL_TYPE.MANUAL_EXCLUDE);
                                    else if("CALCULATE_FROM_PLANNED_REMAINING".equalsIgnoreCase(importedTaskMH.getSpentModel()))
                                        newTaskMHR.setSpentModel(TaskResource.SPENT_MODEL_TYPE.CALCULATE_FROM_PLANNED_REMAINING);
                                    else if("TIMESHEET".equalsIgnoreCase(importedTaskMH.getSpentModel()))
                                        newTaskMHR.setSpentModel(TaskResource.SPENT_MODEL_TYPE.TIMESHEET);
                                    else
                                        newTaskMHR.setSpentModel(TaskResource.SPENT_MODEL_TYPE.TIMESHEET);
                                }
                                if(importedTaskMH.getComment() != null && importedTaskMH.getComment().length()>0)
                                    newTaskMHR.setComments(importedTaskMH.getComment());
                                newTask.addResource(newTaskMHR);
                            }
                        }
                        if (importedTask.getCostCenterResourceList() != null) {
                            for (ImportedTaskCC importedTaskCC:importedTask.getCostCenterResourceList()) {
                                CostResource newTaskCCR = TeamFocusObjectFactory.createCostTaskResource(newTask);
                                if(importedTaskCC.getName() != null)
                                    newTaskCCR.setName(importedTaskCC.getName());
                                if(importedTaskCC.getBudgetClassId() != null)
                                    newTaskCCR.setBudgetClassId(importedTaskCC.getBudgetClassId());
                                if(importedTaskCC.getCostCenterId() != null)
                                    newTaskCCR.setCostCenterId(importedTaskCC.getCostCenterId());
                                // Money values are parsed with LocalMoney and rebuilt from its
                                // amount; a null planned or spent value is stored as null.
                                if(importedTaskCC.getPlanned()==null)
                                    newTaskCCR.setPlannedCost(null);
                                else{
                                    LocalMoney lm = LocalMoney.parse(importedTaskCC.getPlanned());
                                    Money money = new Money(new BigDecimal(lm.getAmount()));
                                    newTaskCCR.setPlannedCost(money);
                                }
                                if(importedTaskCC.getSpent()==null)
                                    newTaskCCR.setSpentCost(null);
                                else{
                                    LocalMoney lm = LocalMoney.parse(importedTaskCC.getSpent());
                                    Money money = new Money(new BigDecimal(lm.getAmount()));
                                    newTaskCCR.setSpentCost(money);
                                }
                                if(importedTaskCC.getComment() != null)
                                    newTaskCCR.setComments(importedTaskCC.getComment());
                                newTask.addResource(newTaskCCR);
                            }
                        }
                        // Saved synchronously through the factory's task service, so the engine
                        // has processed this task before the next row.
                        List<Task> savedTasks = ServiceFactory.getInstance().getTaskService().saveTaskSynch(newTask);

                        if(isMPP){
                            // saveTaskSynch also returns the tasks the engine changed. Only the
                            // saved task itself is mapped by its external id, and given the
                            // current row's parent when that row has one.
                            for(Task savedTask : savedTasks){
                                // The comparison is by reference, so only the very object built
                                // for this row passes.
                                if(savedTask != newTask){
                                    continue;
                                }
                                // A null external id is stored under the null key, so a later row
                                // without one replaces an earlier one.
                                taskMap.put(savedTask.getExternalId(), savedTask);
                                if(importedTask.getParentId() != null){
                                    pcMap.put(savedTask.getExternalId(), importedTask.getParentId());
                                }
                            }
                        }
                    }

                    // do the following if is type mpp
                    if(isMPP){
                        // Runs after every row is saved, so a parent row listed after its child
                        // still resolves. A parent external id missing from the map gives the
                        // child a null parent.
                        Iterator<Map.Entry<String, String>> entries = pcMap.entrySet().iterator();
                        while(entries.hasNext()){
                            Map.Entry<String, String> thisEntry = entries.next();
                            String childId = thisEntry.getKey();
                            String parentId = thisEntry.getValue();
                            Task childTask = taskMap.get(childId);
                            Task parentTask = taskMap.get(parentId);
                            if(childTask != null) {
                                childTask.setParentId((parentTask!=null)?parentTask.getTaskId():null);
                                // Each re-parented child is saved a second time, asynchronously
                                // and with renumbering.
                                ServiceFactory.getInstance().getTaskService().saveTask(childTask);
                            }
                        }
                    }
                    System.out.println(CommonFormatHelper.getDateTime() + "saveImportedTask() done processing tasks");

                }
            } catch (Exception e) {
                e.printStackTrace();
                // The failure is printed, then wrapped in a new Exception for the caller.
                throw new Exception(e);
            }
        } finally {
        }

    }

    @Override
    public String getLatestTaskDiscussion(String projectId, String taskId) {
        return TeamFocusDAOFactory.getTaskDAO().getLatestTaskDiscussion(projectId, taskId);
    }

    @Override
    public Map<String, String> getLatestTaskDiscussions(String projectId) {
        return TeamFocusDAOFactory.getTaskDAO().getLatestTaskDiscussions(projectId);
    }

    @Override
    public Map<Project.RESOURCE_STATUS, List<String>> getTaskResourceStatusUserIds(String projectId) {
        return TeamFocusDAOFactory.getTaskDAO().getTaskResourceStatusUserIds(projectId);
    }

    @Override
    public Map<Project.RESOURCE_STATUS, List<String>> getTaskResourceStatusUserIds(String projectId, List<String> taskIds) {
        return TeamFocusDAOFactory.getTaskDAO().getTaskResourceStatusUserIds(projectId, taskIds);
    }

    @Override
    public List<String> getTaskResourceSkillClassIds(String projectId) {
        return TeamFocusDAOFactory.getTaskDAO().getTaskResourceSkillClassIds(projectId);
    }

    @Override
    public List<String> getTaskResourceUnassignedSkillClassIds(String projectId) {
        return TeamFocusDAOFactory.getTaskDAO().getTaskResourceUnassignedSkillClassIds(projectId);
    }

    /**
     * Ordering is whatever the DAO returns.
     */
    @Override
    public List<String> getOrderedTaskIds(String projectId) {
        return TeamFocusDAOFactory.getTaskDAO().getOrderedTaskIds(projectId);
    }

    @Override
    public Set<String> getLeafTaskIds(String projectId) {
        return TeamFocusDAOFactory.getTaskDAO().getLeafTaskIds(projectId);
    }

    @Override
    public int getTaskCount(String projectId) {
        return TeamFocusDAOFactory.getTaskDAO().getTaskCount(projectId);
    }

    @Override
    public void flattenTaskHierarchy(String projectId) {
        // Delegates entirely to the DAO; no event is created or published here, so the computation
        // engine is not told of this change.
        TeamFocusDAOFactory.getTaskDAO().flattenTaskHierarchy(projectId);
    }

    @Override
    public String exportToXLSForSynch(String userId, String projectId, String taskList) throws Exception{
        try{
            // Export failures are printed and wrapped in a new Exception, as on the import path.
            return TaskExporter.exportToXLSForSynch(userId, projectId, taskList);
        }catch(Exception e){
            e.printStackTrace();
            throw new Exception(e);
        }
    }
    @Override
    public String exportToXLSForAnalysis(String userId, String projectId, String taskList) throws Exception{
        try{
            return TaskExporter.exportToXLSForAnalysis(userId, projectId, taskList);
        }catch(Exception e){
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    @Override
    public String exportToMPX(String userId, String projectId, boolean idFlag) throws Exception{

        try{
            return ProjectExporter.exportToMPX(userId, projectId, idFlag);

        }catch(Exception e){
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    @Override
    public TaskMetric getTaskMetric(String projectId, String componentId) {
        // The primary key is built from the project id and componentId, so componentId is used in
        // the task id position.
        return TeamFocusDAOFactory.getTaskMetricDAO().findById(TeamFocusObjectFactory.createTaskPrimaryKey(projectId, componentId));
    }
}
