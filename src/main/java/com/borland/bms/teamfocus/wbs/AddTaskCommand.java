package com.borland.bms.teamfocus.wbs;

import com.borland.bms.teamfocus.task.BaseNode;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Command for whole process
 * - add task
 * - add task and sub-task
 * - add task before another task
 * - add task after another task
 */
public class AddTaskCommand extends SaveTaskByModeCommand {

    /**
     * Set on each call of processHierarchy(BaseNode, int); null until then.
     */
    private TaskNode newTaskNode;
    /**
     * Constructor
     * @param mode - save mode - restrict to CREATE, SUBTASK_BELOW, CREATE_ABOVE, CREATE_BELOW
     * @param taskId
     * @param projectId
     * @param taskIdList
     */
    public AddTaskCommand(Task.TASK_SAVE_MODE mode, String taskId, String projectId, List<String> taskIdList) {
        super(mode, taskId, projectId, taskIdList);
    }

    public AddTaskCommand(Task.TASK_SAVE_MODE mode, String taskId, String projectId) {
        super(mode, taskId, projectId, null);
    }

    public TaskNode getNewTaskNode() {
        return newTaskNode;
    }

    @Override
    protected List<TaskNode> processHierarchy(List<String> taskIdList) {
        return null;
    }

    /**
     * Returns the new node alone for CREATE, else the parent's children after insertion; any other
     * mode throws after the new node has been built.
     */
    @Override
    protected final List<TaskNode> processHierarchy(BaseNode parentNode, int indexOfNode) {
        // create new node
        newTaskNode = createNewTaskNode();

        if (Task.TASK_SAVE_MODE.CREATE == getMode()) {
            List<TaskNode> taskNodes = new ArrayList<TaskNode>();
            taskNodes.add(newTaskNode);
            return taskNodes;
        }

        // node at the given index under the parent
        TaskNode thisNode = parentNode.getChildTasks().get(indexOfNode);

        // modify node according to editing mode
        if (Task.TASK_SAVE_MODE.SUBTASK_BELOW == getMode()) {
            // Index 0 makes the new node the first child of the selected task.
            thisNode.addChildTaskAt(0, newTaskNode);
        }

        // create task above or below any other task
        else if (Task.TASK_SAVE_MODE.CREATE_ABOVE == getMode() || Task.TASK_SAVE_MODE.CREATE_BELOW == getMode()) {
            int index;
            if (Task.TASK_SAVE_MODE.CREATE_ABOVE == getMode()) {
                index = indexOfNode;
            } else {
                // CREATE_BELOW on the last child gives index == size, which the check below routes
                // to addOrderedChild instead of an insert.
                index = indexOfNode + 1;
            }

            // Inserting only below size keeps addChildTaskAt within the list; at the end the node
            // is appended through addOrderedChild.
            if (index < parentNode.getChildTasks().size()) {
                parentNode.addChildTaskAt(index, newTaskNode);
            } else {
                parentNode.addOrderedChild(newTaskNode);
            }
        }

        else {
            throw new IllegalArgumentException("Unsupported mode: " + getMode());
        }

        return parentNode.getChildTasks();
    }
}
