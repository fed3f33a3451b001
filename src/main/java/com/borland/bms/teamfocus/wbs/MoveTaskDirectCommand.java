package com.borland.bms.teamfocus.wbs;

import com.borland.bms.teamfocus.task.BaseNode;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskNode;

import java.util.List;

/**
 * Direct moving of components
 * 
 */
final class MoveTaskDirectCommand extends SaveTaskByModeCommand {

    private final String moveAboveTaskId;

    public MoveTaskDirectCommand(Task.TASK_SAVE_MODE mode, String taskId,
            String projId, String moveAboveTaskId,
            List<String> taskIdList) {
        super(mode, taskId, projId, taskIdList);

        this.moveAboveTaskId = moveAboveTaskId;
    }

    @Override
    protected List<TaskNode> processHierarchy(List<String> list) {
        return null; //not used
    }

    @Override
    protected List<TaskNode> processHierarchy(BaseNode parentNode, int indexOfNode) {
        // Position of the task the node must end up above; -1 when that task is not a child of
        // this parent, in which case the node is placed after the last child.
        int moveToPosition = getTaskNodeIndexInHierarchy(parentNode, this.moveAboveTaskId);
        // Landing at its own index or the next one leaves the order unchanged, so nothing is
        // saved; a negative index also means nothing to move.
        if (indexOfNode < 0 || moveToPosition == (indexOfNode + 1) || moveToPosition == indexOfNode) {
            // there is no change in the ordering
            return null;
        }
        
        TaskNode thisNode = parentNode.getChildTaskAt(indexOfNode);
        parentNode.removeChildTask(thisNode.getTask().getTaskId());
        
        //have to recalculate as the list has changed after removeChildTask
        moveToPosition = getTaskNodeIndexInHierarchy(parentNode, this.moveAboveTaskId);
        if (moveToPosition < 0) {
            moveToPosition = parentNode.getChildTasks().size();
        }

        parentNode.addChildTaskAt(moveToPosition, thisNode);
        // Every sibling is returned for saving, since the order of all of them can change.
        return parentNode.getChildTasks();
    }
}
