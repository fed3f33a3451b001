/*
 * Copies one task and inserts the copy right after the original among its siblings. execute finds
 * the parent node (the parent's subtree, or the whole project hierarchy for a top-level task),
 * finds the task's position among that node's children, and asks the task service to copy at that
 * position plus one. The copy is kept for getTask.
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

import java.util.Iterator;

/**
 * Command for copying a task, placing the copy right after the original
 */
public class CopyTaskCommand implements ServiceCommand {

    private String projectId;
    private String taskId;
    /**
     * Stays null until execute completes a copy.
     */
    private Task task = null;

    /**
     * Constructor
     * @param taskId
     * @param projectId
     */
    public CopyTaskCommand(String taskId, String projectId) {
        this.projectId = projectId;
        this.taskId = taskId;
    }

    public Task getTask() {
        return task;
    }    

    @Override
    public void execute() throws Exception {
        BaseNode parentNode = getParentNodeForTask(this.projectId, this.taskId);

        if (null == parentNode) {
            throw new TaskNotFoundException("Cannot find task - " + this.taskId);
        } else {
            // If the task is not among the parent's direct children the index is -1, so the copy
            // goes to position 0; index 2 gives position 3.
            int indexOfNode = getTaskNodeIndexInHierarchy(parentNode, this.taskId);
            this.task = ServiceFactory.getInstance().getTaskService().copyTask(this.taskId, this.projectId, indexOfNode + 1);
        }

    }

    /**
     * Get parent node of the given task, or the project hierarchy for a top-level task
     * @param projectId
     * @param taskId
     * @return the parent node, or null if the task does not exist
     */
    protected final BaseNode getParentNodeForTask(String projectId, String taskId) {
        TaskService taskService = ServiceFactory.getInstance().getTaskService();
        Task task = taskService.getTaskDetail(projectId, taskId);

        if (task == null) {
            return null;
        }

        // The cast assumes getTaskDetail returns a TaskInternal; any other Task type throws
        // ClassCastException.
        String parentId = ((TaskInternal) task).getParentId();
        if (parentId != null) {
            return taskService.getTaskSubTree(projectId, parentId);
        } else {
            return taskService.getTaskHierarchy(projectId);
        }

    }

    /**
     * Counts only direct children and returns -1 for a null argument or no match. When node is
     * itself the TaskNode for taskId, it returns 0 without checking children.
     */
    protected final int getTaskNodeIndexInHierarchy(BaseNode node, String taskId) {
        int index = 0;
        if (node == null || taskId == null) {
            return -1;
        }
        if ((node instanceof TaskNode) && taskId.equals(((TaskNode) node).getTask().getTaskId())) {
            return index;
        }
        Iterator<TaskNode> iter = node.getChildTasks().iterator();
        while (iter.hasNext()) {
            TaskNode childTaskNode = iter.next();
            String childTaskId = childTaskNode.getTask().getTaskId();
            if (childTaskId != null && childTaskId.equals(taskId)) {
                return index;
            }
            index++;
        }
        return -1;
    }

}
