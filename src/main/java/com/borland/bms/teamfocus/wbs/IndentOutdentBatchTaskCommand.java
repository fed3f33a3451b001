package com.borland.bms.teamfocus.wbs;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.task.BaseNode;
import com.borland.bms.teamfocus.task.ProjectNode;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskNode;
import com.borland.bms.teamfocus.taskhierarchy.TaskHierarchyUtil;

import java.util.List;

/**
 * Indents or outdents several tasks in one pass, in the order of taskIdList, against one freshly
 * loaded hierarchy.
 */
public class IndentOutdentBatchTaskCommand extends SaveTaskByModeCommand {

    public IndentOutdentBatchTaskCommand(Task.TASK_SAVE_MODE mode, String taskId, String projId, List<String> taskIdList){
        super (mode, taskId, projId, taskIdList);       
    }

    /**
     * Batch commands work from the id list only. This overload returns null.
     */
    @Override
    protected List<TaskNode> processHierarchy(BaseNode parentNode, int position) {
       // should not use this method.
        return null;
    }

    @Override
    protected List<TaskNode> processHierarchy(List<String> taskIdList) {
        
        BaseNode parentNode = null;
        BaseNode rootNode = ServiceFactory.getInstance().getTaskService().getTaskHierarchy(getProjectId());
        
        if (Task.TASK_SAVE_MODE.SUBTASK_BATCH_INDENT == getMode()){
            // for each task, indent it. - get task node for task id
            for (String taskId : taskIdList){
                // An id that is not in the tree gives null here, and getParent then throws.
                TaskNode thisNode = TaskHierarchyUtil.findTaskNode(rootNode.getChildTasks(), taskId);
                // get parent node 
                parentNode = thisNode.getParent();

                if (parentNode == null){
                    parentNode = rootNode; // root is a project node here
                }
                
                // The first child, or a node that is not found, cannot be indented. Such a node is
                // left where it is.
                int indexOfNode = getTaskNodeIndexInHierarchy(parentNode, taskId);
            
                // if node is not found or is first then do nothing.
                if (indexOfNode == -1 || indexOfNode == 0)
                    continue;
                else {
                    // The node becomes the last child of its previous sibling.
                    TaskNode newParentNode = parentNode.getChildTaskAt(indexOfNode - 1);       
                    // add as previous sibling child element
                    parentNode.removeChildTask(indexOfNode);
                    newParentNode.addChildTask( thisNode);
                }               
            }
        }
        else {
            //outdent - get previous sibling for the node, if exists then get the order of this 
            //record in calendar, Since the hierarchy in the application is converted from the 
            //grid view, the sibling's apis does not make sense.So latter more check is used to ensure
            //the order is maintained. 
            List<String> orderedTaskIds = ServiceFactory.getInstance().getTaskService().getOrderedTaskIds(getProjectId());

            for (String taskId : taskIdList){
           
                TaskNode thisNode = rootNode.findTaskNode( taskId);
                parentNode = thisNode.getParent();
                if (parentNode == null){
                    parentNode = rootNode;                                
                }

                int indexOfNode = getTaskNodeIndexInHierarchy(parentNode, taskId);
                
                
                String parentId = null;
                BaseNode newParentNode = null;
                //Find the parent node(Parent of the current parent - grand parent)
                if (parentNode instanceof ProjectNode){ //for direct child of root node
                    continue;
                } 
                else {
                    parentId = ((TaskNode)parentNode).getTask().getTaskId();
                    newParentNode = rootNode.findTaskNode(parentId).getParent();// get grand parent
                }
                                                
                if (newParentNode == null){
                   // already a child of root node
                      newParentNode = rootNode;                                    
                }              
                parentNode.removeChildTask(indexOfNode);

                boolean added = false;
                // The placement order is: after the preceding task in display order, if it is a
                // child of the new parent; else right after the old parent; else at the end.
                String prevTaskId = getPrevTaskId(thisNode.getTask().getTaskId(), orderedTaskIds);
                if (prevTaskId != null) {
                        added = insertTask(newParentNode, prevTaskId, thisNode);
                }
                if (!added) {
                        added = insertTask(newParentNode, parentId, thisNode);
                }
                if (!added) {
                        newParentNode.addChildTask( thisNode);
                }
            }
        }
        
        return rootNode.getChildTasks();
    }
        
    private boolean insertTask(BaseNode newParentNode, String prevTaskId, TaskNode taskNode) {
        // This checks direct children only. It returns false when prevTaskId is null or absent.
        for (int j = 0; j<newParentNode.getChildTasks().size(); j++) {
                    TaskNode tn = newParentNode.getChildTaskAt(j);
                    if (tn.getTask().getTaskId().equals(prevTaskId)) {
                        newParentNode.addChildTaskAt(j+1, taskNode);
                        return true;
                    }
            }
            return false;
    }

    /**
     * Returns null for the first task. If taskId is not present, it returns the last id.
     */
    private String getPrevTaskId(String taskId, List<String> orderedTaskIds) {
            String prevTaskId = null;
            for (String tId : orderedTaskIds) {
                    if (tId.equals(taskId)) {
                            return prevTaskId;
                    }
                    prevTaskId = tId;
            }
            return prevTaskId;
    }

 
}
