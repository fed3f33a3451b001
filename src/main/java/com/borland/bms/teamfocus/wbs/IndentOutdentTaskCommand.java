/*
 * Indents or outdents one task node in a project's task hierarchy and returns the child list whose
 * order changed. The base command supplies the parent node and the node's position. Indenting
 * makes the node the last child of its previous sibling. Outdenting lifts the node to sit next to
 * its former parent and moves its later siblings under it. A null result means no move was made.
 */
package com.borland.bms.teamfocus.wbs;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.task.BaseNode;
import com.borland.bms.teamfocus.task.ProjectNode;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskNode;

import java.util.List;

final class IndentOutdentTaskCommand extends SaveTaskByModeCommand {
    
    public IndentOutdentTaskCommand(Task.TASK_SAVE_MODE mode, String taskId, String projId,
            List<String> taskIdList) {
        super(mode, taskId, projId, taskIdList);
    }
    
    @Override
    protected List<TaskNode> processHierarchy(List<String> taskIdList) {
        return null;
    }

    @Override
    protected List<TaskNode> processHierarchy(BaseNode parentNode, int indexOfNode) {        

        List<TaskNode> taskNodes = null;
        // current node to be moved
        TaskNode thisNode = parentNode.getChildTaskAt(indexOfNode);
        
        int newIndexOfNode = -1;
        // Indenting needs a previous sibling to become the new parent, so the first child (index
        // 0) stays where it is and null is returned.
        if (Task.TASK_SAVE_MODE.SUBTASK_INDENT == getMode()) {
            if (indexOfNode == 0) {                
                return null;
            } else {                
                TaskNode newParentNode = parentNode.getChildTaskAt(indexOfNode - 1);       
                // add as previous sibling child after the last element
                parentNode.removeChildTask(indexOfNode);
                newParentNode.addChildTask( thisNode);
                taskNodes = parentNode.getChildTasks();
            }
        } else {            
            String parentTaskID = null;
            BaseNode newParentNode = null;
            
                // A direct child of the project node has no grandparent to move up to, so
                // outdenting it returns null.
                if (parentNode instanceof ProjectNode) { //for direct child of root node
                    return null;
                } else {
                    parentTaskID = ((TaskNode)parentNode).getTask().getTaskId();
                    newParentNode = this.getParentNodeForTask(this.getProjectId(), parentTaskID);
                                        
                    // After the removal, the siblings that followed the node start at indexOfNode.
                    // They are moved from the old parent to under the node.
                    parentNode.removeChildTask(indexOfNode);
                    
                    // move remaining child tasks to a new child
                    while (parentNode.getChildTasks().size() > indexOfNode) {
                        // For example, under P = [A,B,C,D], outdenting B (index 1) first removes
                        // it, leaving [A,C,D]. C and D are then taken from index 1 in turn and
                        // appended to B, leaving P = [A].
                        TaskNode taskNode = parentNode.getChildTaskAt(indexOfNode);
                        parentNode.removeChildTask(indexOfNode);
                        thisNode.addChildTask(taskNode);
                    }                
                        
                    BaseNode gParentNode = getParentNodeForTask(this.getProjectId(), ((TaskNode)parentNode).getTask().getTaskId());
                                    
                    // When no grandparent node is found, the old parent sits at the top level. The
                    // whole project hierarchy is then loaded, and the node is placed among its
                    // root children.
                    if (gParentNode == null) {
                      // already a child of root node
                      gParentNode = ServiceFactory.getInstance().getTaskService().getTaskHierarchy(this.getProjectId());
                      newParentNode = gParentNode;
                      newIndexOfNode = getTaskNodeIndexInHierarchy(gParentNode, ((TaskNode)parentNode).getTask().getTaskId());
                    } else 
                        newIndexOfNode = getTaskNodeIndexInHierarchy(gParentNode, ((TaskNode)parentNode).getTask().getTaskId());
                    
                    // The node goes just after its former parent; if that position is past the end
                    // of the list, the node is appended instead.
                    if (newIndexOfNode + 1 > newParentNode.getChildTasks().size())
                        newParentNode.addChildTask(thisNode);
                    else   
                        newParentNode.addChildTaskAt(
                            newIndexOfNode + 1, thisNode);
                    
                    taskNodes = newParentNode.getChildTasks();
                }
        }
        return taskNodes;
    }    
}
