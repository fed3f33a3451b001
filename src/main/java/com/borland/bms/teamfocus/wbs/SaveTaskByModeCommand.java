/*
 * Base for commands that change a project's task tree and then persist it through the task
 * service. execute picks one of three paths from the constructor arguments: a list of task ids, no
 * task at all (the root), or a single task found by its parent node and its position among that
 * parent's children. Subclasses do the rearranging in one of the two processHierarchy overloads
 * and return the nodes to save. execute passes those nodes to saveTaskHierarchy with the command's
 * mode and keeps the saved tasks for getModifiedTasks. setUserId must be called before any step
 * that reads the user, such as createNewTaskNode.
 */
package com.borland.bms.teamfocus.wbs;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.exception.TaskNotFoundException;
import com.borland.bms.teamfocus.task.BaseNode;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskNode;
import com.borland.bms.teamfocus.task.TaskService;
import com.borland.bms.teamfocus.task.impl.TaskInternal;
import com.borland.gemini.common.command.ServiceCommand;
import com.melvario.util.CommonFunctions;

import java.util.List;

/**
 * Abstract superclass for saving task modifications.
 * 
 */
abstract class SaveTaskByModeCommand implements ServiceCommand {

    /**
     * Save mode passed to saveTaskHierarchy on every save; the factory also chooses the subclass
     * from it.
     */
    private final Task.TASK_SAVE_MODE mode;

    private final String taskId;

    private final String projectId;

    /**
     * When non-null, execute takes the list path; taskId is then used only in the error message.
     */
    private final List<String> taskIdList;

    /**
     * Set after construction through setUserId; createNewTaskNode reads it for the default task
     * and for the localized task name.
     */
    private String userId;

    /**
     * Null until a save happens; it stays null when processHierarchy returns null on the root or
     * single-task path.
     */
    private List<Task> modifiedTasks;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public SaveTaskByModeCommand(Task.TASK_SAVE_MODE mode, String taskId, String projId, List<String> taskIdList) {
        this.mode = mode;
        this.taskId = taskId;
        this.projectId = projId;
        this.taskIdList = taskIdList;
    }

    public final void execute() throws Exception {
        // The list path wins whenever taskIdList is non-null, even if taskId is also set.
        if (taskIdList == null) {
            // With neither a list nor a task id, the subclass works on the whole project tree. It
            // receives null as the parent and 0 as the index, and a null result means there is
            // nothing to save.
            if (taskId == null) {
                // root node modification
                List<TaskNode> nodesToBeSaved = processHierarchy(null, 0);
                if (nodesToBeSaved != null) {
                    this.modifiedTasks = ServiceFactory.getInstance().getTaskService()
                            .saveTaskHierarchy(nodesToBeSaved, getMode());
                }
                return;
            }

            // The parent is the subtree of the task's parent, or the whole project hierarchy for a
            // top-level task, so the index found next is a position among siblings.
            BaseNode parentNode = getParentNodeForTask(this.projectId, this.taskId);
            if (parentNode == null) {
                // A null parent means getTaskDetail found no task with this id in the project.
                throw new TaskNotFoundException("Cannot find task (" + this.projectId + ", " + this.taskId + ").");
            }
            // -1 here means the task is not one of the parent's direct children.
            int indexOfNode = getTaskNodeIndexInHierarchy(parentNode, this.taskId);
            if (indexOfNode == -1) {
                throw new TaskNotFoundException("Cannot find task (" + this.projectId + ", " + this.taskId + ").");
            }

            // On this path a null result counts as no change, so the save is skipped without an
            // error.
            List<TaskNode> nodesToBeSaved = processHierarchy(parentNode, indexOfNode);
            if (nodesToBeSaved != null) {
                this.modifiedTasks = ServiceFactory.getInstance().getTaskService()
                        .saveTaskHierarchy(nodesToBeSaved, getMode());
            }
        }
        else {
            List<TaskNode> nodesToBeSaved = processHierarchy(taskIdList);
            // Unlike the single-task path, a null result here counts as a failure.
            if (nodesToBeSaved == null) {
                throw new TaskNotFoundException("Cannot find task (" + this.projectId + ", " + this.taskId + ").");
            }
            this.modifiedTasks = ServiceFactory.getInstance().getTaskService()
                    .saveTaskHierarchy(nodesToBeSaved, getMode());
        }
    }

    /**
     * Modify the hierarchy appropriately and return the nodes to be saved
     * 
     * @param parentNode
     * @param indexOfNode
     */
    protected abstract List<TaskNode> processHierarchy(BaseNode parentNode, int indexOfNode);

    /**
     * Modify the hierarchy appropriately and return the nodes to be saved
     * 
     * @param taskIdList
     */
    protected abstract List<TaskNode> processHierarchy(List<String> taskIdList);

    /**
     * Needs userId to be set first, because it is passed both to getDefaultTask and to the
     * resource-bundle lookup that supplies the new task's display name.
     */
    protected final TaskNode createNewTaskNode() {
        Task newTask = ServiceFactory.getInstance().getTaskService().getDefaultTask(getProjectId(), userId);
        newTask.setName(CommonFunctions.displayTermFromResourceBundle(userId, "AdminDialogs", "getlegaresources.newTask"));
        return new TaskNode(newTask);
    }

    protected final BaseNode getParentNodeForTask(String projectId, String taskId) {
        TaskService taskService = ServiceFactory.getInstance().getTaskService();
        Task task = taskService.getTaskDetail(projectId, taskId);
        if (task == null) {
            return null;
        }

        // The cast requires the task service to return its TaskInternal implementation; any other
        // Task type throws ClassCastException here.
        String parentId = ((TaskInternal) task).getParentId();
        if (parentId != null) {
            return taskService.getTaskSubTree(projectId, parentId);
        }
        else {
            return taskService.getTaskHierarchy(projectId);
        }
    }

    /**
     * Returns the zero-based position of taskId among node's direct children, or -1 when node or
     * taskId is null or no child matches; grandchildren are not searched. Example: children with
     * ids A, B, C and taskId B give 1.
     */
    protected final int getTaskNodeIndexInHierarchy(BaseNode node, String taskId) {
        int index = 0;
        if (node == null || taskId == null) {
            return -1;
        }

        // A TaskNode whose own id matches returns 0 before its children are checked, which is the
        // same value a match on the first child gives.
        if (node instanceof TaskNode) {
            if (taskId.equals(((TaskNode) node).getTask().getTaskId())) {
                return index;
            }
        }

        for (TaskNode childTaskNode : node.getChildTasks()) {
            String childTaskId = childTaskNode.getTask().getTaskId();
            // Children with a null id never match, but they are still counted in the index.
            if (childTaskId != null && childTaskId.equals(taskId)) {
                return index;
            }
            index++;
        }

        return -1;
    }

    protected final Task.TASK_SAVE_MODE getMode() {
        return this.mode;
    }

    protected final String getTaskId() {
        return this.taskId;
    }

    protected final String getProjectId() {
        return this.projectId;
    }

    /**
     * Null before execute runs, or when execute saved nothing.
     */
    public List<Task> getModifiedTasks() {
        return this.modifiedTasks;
    }

}
