/*
 * Reorders one task node among its siblings, moving it to the top or bottom or one step up or
 * down, and returns the parent's reordered child list.
 */
package com.borland.bms.teamfocus.wbs;

import com.borland.bms.teamfocus.task.BaseNode;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskNode;

import java.util.List;

final class MoveTaskCommand extends SaveTaskByModeCommand {
    
    public MoveTaskCommand(Task.TASK_SAVE_MODE mode, String taskId, String projId,
            List<String> taskIdList) {
        super(mode, taskId, projId, taskIdList);
        
    }
    
    @Override
    protected List<TaskNode> processHierarchy(List<String> taskIdList) {
        return null;
    }
        
    @Override
    protected List<TaskNode> processHierarchy(BaseNode parentNode, int selectedIndex) {
        int size = parentNode.getChildTasks().size();        
        
        int moveToIndex = -1;
        
        if (Task.TASK_SAVE_MODE.MOVE_TOP == getMode() || Task.TASK_SAVE_MODE.MOVE_BOTTOM == getMode() ) {
            TaskNode node = parentNode.getChildTaskAt(selectedIndex);
            // The size is taken before removal, so size - 1 is the end of the shortened list. For
            // example, with four children, moving index 1 to the bottom removes it and reinserts
            // it at 3, the last place.
            moveToIndex = (Task.TASK_SAVE_MODE.MOVE_TOP == getMode()) ? 0 : (size == 0) ? 0 : size - 1;
            parentNode.removeChildTask(selectedIndex);
            parentNode.addChildTaskAt(moveToIndex, node);
                        
        } else if ((Task.TASK_SAVE_MODE.MOVE_UP == getMode()) || (Task.TASK_SAVE_MODE.MOVE_DOWN == getMode()) ){            
            // Moves are clamped: moving up from index 0 or down from the last index keeps the same
            // position.
            moveToIndex = (Task.TASK_SAVE_MODE.MOVE_UP == getMode()) 
                ? 
                 (selectedIndex == 0) ? 0 : selectedIndex - 1
                 :
                 (selectedIndex == size - 1) ? size - 1 : selectedIndex + 1;   
                parentNode.moveChildTask(selectedIndex, moveToIndex);
        } else throw new IllegalArgumentException("Unsupported mode: " + getMode());
        
        return parentNode.getChildTasks();
    }
    
}
