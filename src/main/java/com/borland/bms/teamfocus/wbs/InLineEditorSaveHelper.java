package com.borland.bms.teamfocus.wbs;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.task.BaseNode;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskNode;
import com.borland.bms.teamfocus.task.TaskService;
import com.borland.bms.teamfocus.taskhierarchy.TaskHierarchyUtil;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.util.CommonFunctions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class to process the task hierarchy and save the whole hierarchy at onetime.
 */
public final class InLineEditorSaveHelper {
    /**
     * The project id is also the prefix put before a saved new task's id when advance ids are
     * rewritten.
     */
    private final String projectId;  // project to be modified
    private final String userId;
    /**
     * Keyed by task id, then by field name. The inner maps are rewritten in place by updateTask.
     */
    private HashMap<String, HashMap<String, String>> changesMap;
    
    private List<String> orderedTaskIds=new ArrayList<String>();  // all the task ids , which structure are modified.
    private List<Task>   tasksToBeUpdated=new ArrayList<Task>();
    private List<Task>   newTasksToBeSaved=new ArrayList<Task>();  
    
    private HashMap<String,Task>   taskMap=new HashMap<String,Task>();
    /**
     * Maps a new task's temporary id to the parent id sent for it. A blank value means the top
     * level.
     */
    private HashMap<String,String> parentIdMap=new HashMap<String,String>();  // key is newly-added task ID
    
    /**
     * Discussions are collected here for the caller to save. The field itself never marks a task
     * as updated.
     */
    private HashMap<Task,String> discussionsToBeSaved=new HashMap<Task,String>();

    public InLineEditorSaveHelper(String currentUserId,String projectId, HashMap changesMap,
                           String orderedTaskIds) {
        super();
        this.projectId = projectId;
        this.userId=currentUserId;
        this.changesMap = changesMap;
       
        // Empty tokens are skipped, so "a,,b" gives two ids. A null string throws
        // NullPointerException.
        StringTokenizer tokenizer = new StringTokenizer(orderedTaskIds, ",");
        int taskNumber = 1;
        while (tokenizer.hasMoreTokens()) {
            this.orderedTaskIds.add( tokenizer.nextToken());
            // taskNumber is counted but never read.
            taskNumber++;    
        }
    }
    
    public HashMap<Task,String> getDiscussions(){
    	return discussionsToBeSaved;
    }
    public List<Task> getNewTasks(){
    	return newTasksToBeSaved;
    }
    
    /**
     * save the whole hierarchy.
     * @throws Exception
     */
    public void save() throws Exception {
        // process fields of each task.
    	processFields();
    	// process the new task hierarchy only for the newly-added tasks.
    	
    	
        List<TaskNode> nodes = new ArrayList<TaskNode>();        
       
        // The project hierarchy is loaded and grafted only when new tasks exist. Otherwise an
        // empty node list is passed and only the field values are saved.
        if(newTasksToBeSaved.size()>0){
        	BaseNode rootNode=processTaskHierarcy();
        	nodes=rootNode.getChildTasks(); 
        }
        
        // save all field values and then the hierarchy.
        BatchSaveTaskCommand command = new BatchSaveTaskCommand(tasksToBeUpdated,nodes, projectId);
        // New tasks get their real ids from this save. Advance ids can only be rewritten after it
        // has run.
        GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(command);
        
        // fix the advanceId in the involved tasks with the new task id.
        List<Task> dependantTasks=new ArrayList<Task>();
        for(Task task:tasksToBeUpdated){
        	populateAdvanceId( dependantTasks, task);   // check tasks to be updated.
        }
        
        for(Task task:newTasksToBeSaved){
        	populateAdvanceId( dependantTasks, task);    // check new tasks.
        }
        // This is a second save, covering only tasks whose advance ids named a temporary id.
        command = new BatchSaveTaskCommand(dependantTasks,null, projectId);
        GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(command);
        
    }
    
    /**
     * Populate the task's advanceId.  Existing task's advancedId could point to new tasks. 
     * fix the taskId.
     * @param dependantTasks: records the tasks updated 
     * @param task: task to be checked to update the advancedId
     */
    private void populateAdvanceId(List<Task> dependantTasks,Task task)
    {
    	// Advance ids form a comma list. A temporary id in it is replaced by projectId plus the
    	// saved task's id, e.g. "newcomponent1" becomes projectId + "000000000042".
    	String advanceId=task.getAdvancedIds();
    	if(advanceId!=null){
    		String[] ids=advanceId.split(",");
    		for(String taskId:ids){
    			// taskMap also holds existing tasks under their own ids. Those ids are rewritten
    			// too, with the project prefix added.
    			if(taskMap.containsKey(taskId)){
    				// Only a whole comma-separated entry equal to taskId is replaced, so "newcomponent1"
    				// does not match the start of "newcomponent12".
    				advanceId=advanceId.replaceAll("(?<![^,])"+Pattern.quote(taskId)+"(?![^,])", Matcher.quoteReplacement(projectId+taskMap.get(taskId).getTaskId()));
    				task.setAdvancedIds(advanceId);
    				if(!dependantTasks.contains(task)){
        				dependantTasks.add(task);
        			}   				
    			}    			
    		}
    	}    			
    }
    
    
    /**
     * Process the new task hierarchy.
     * @return BaseNode : root node with all the new tasks - it should be grafted to root of the project
     */
    private BaseNode processTaskHierarcy(){
    	TaskService taskService = ServiceFactory.getInstance().getTaskService();
    	
    	// the existing project hierarchy
    	BaseNode rootNode = taskService.getTaskHierarchy(projectId);
    	HashMap<String,TaskNode> newTaskNodes=new HashMap<String,TaskNode>();
    	
    	// The ids are walked in display order. This way a new parent's node is always created
    	// before any of its new children look it up in newTaskNodes.
    	for(String currTaskId:orderedTaskIds){
    		Task currtask=taskMap.get(currTaskId);
    		// Only ids starting with "newcomponent" are new tasks. Existing tasks keep their place
    		// in the loaded hierarchy.
    		if(currTaskId.indexOf("newcomponent", 0)==0){
    			TaskNode newTaskNode=new TaskNode(currtask);
    			// find parentNode
    			String parentId=parentIdMap.get(currTaskId);
    			BaseNode parentNode=null;  // null or TaskNode
    			if(StringUtil.isBlank(parentId)){
    				parentNode=rootNode;   // root parent node
    			}else if(newTaskNodes.containsKey(parentId)){
    				parentNode=newTaskNodes.get(parentId); // new parent Node
    			}else{
    				// If the parent id is found nowhere, parentNode is null and the size check
    				// below throws.
    				parentNode=TaskHierarchyUtil.findTaskNode(rootNode.getChildTasks(),parentId); // old parent node
    			}
    			// find index in the parent node.   			
    			int index=findIndex(rootNode,parentNode,currTaskId,parentId);
    			// If the index is past the end of the parent's children, the task is appended
    			// instead.
    			if(index<parentNode.getChildTasks().size()){ // within it's range
    				parentNode.addChildTaskAt(index, newTaskNode);
    			}else{ // append the end
    				parentNode.addChildTaskAt(parentNode.getChildTasks().size(), newTaskNode);
    			}
    			
    			newTaskNodes.put(currTaskId, newTaskNode);
    		}  	
    	}
    	
    	
    	return rootNode;
    }
    
    /**
     * Process the field updates.
     **/
    private void processFields()
    {
    	TaskService taskService = ServiceFactory.getInstance().getTaskService();  
    	Set<String> keys=changesMap.keySet();
    	for(String taskId:keys){
    		boolean newTask=false;
    		// check if it's new task
    		Task task=taskService.getTaskDetail(projectId,taskId);
    		if(taskId.indexOf("newcomponent",0)==0){
    			newTask=true;
    		}
    		
    		boolean updated=updateTask( taskId, task,newTask);
    		taskMap.put(taskId, task);  // store this task for new task processing and id replacement
    		if(newTask){
    			newTasksToBeSaved.add(task);
    		}else{
    			// An existing task whose only changes were ComponentId or Discussion is not
    			// resaved.
    			if(updated)
    				tasksToBeUpdated.add(task) ;  // update existing task only.
    		}    		
    	}    	
    }
    
    /**
     * update fields of each task.
     * @param taskId
     * @param task
     * @return true if it should be saved. otherwise it will be skipped.
     */
    private boolean updateTask(String taskId,Task task,boolean newTask){
    	boolean updated=false;
        HashMap<String,String> taskChanges = changesMap.get(taskId);
        for(String key:taskChanges.keySet()){
        	String val=taskChanges.get(key);
        	
        	// workaround for advancedIds
        	if(StringUtil.equals("AdvancedIds", key)){
        		// The client sends advance ids separated by '#'. They are turned back into commas
        		// before being stored, which is the form populateAdvanceId splits on.
        		val=val.replaceAll("#", ",");
        		taskChanges.put(key, val);
        	}
        	
        	// The |= operator keeps the result true once any field has changed the task.
        	updated|=updateTaskField(taskId,task,key,val,newTask);
        }
        changesMap.put(taskId, taskChanges);  // update this change-map.
        
        return updated;
    }
    
    /**
     * Update a single field value.
     * @param task
     * @param attr
     * @param val
     * @param newTask
     * @return false if the value is not web-generated by user interaction. e.g. ComponentId
     *  
     */
    private boolean updateTaskField(String taskId,Task task,String attr,String val,boolean newTask){
    	// ComponentId only identifies the row, so nothing is set and the task is not marked as
    	// changed.
    	if (attr.compareTo("ComponentId") == 0) {
    		return false;
    	} else if (attr.compareTo("StatusId") == 0) {
            task.setStatusId( val);
        } else if (attr.compareTo("OwnerId") == 0) {
            task.setOwnerId( val);
        } else if (attr.compareTo("PriorityId") == 0) {
            task.setPriorityId( val);
        } else if (attr.compareTo("TypeId") == 0) {
            task.setTypeId(val);
        } else if (attr.compareTo("ComponentName") == 0) {
            task.setName(val);
        } 
        else if (attr.compareTo("Description") == 0) {
            task.setDescription(val);
        } else if (attr.compareTo("ParentId") == 0) {
        	parentIdMap.put(taskId, val);
        } else if (attr.compareTo("Percentage") == 0) {
        	BigDecimal bg =  new BigDecimal(0); 
            // "_NOTSET_" means 0. Any number sets a fixed percentage and clears the model. Any
            // other value resets the percentage to 0 and picks a model by its exact enum name; an
            // unknown name leaves the model unchanged.
            if(CommonFunctions.isNumber( val) || "_NOTSET_".equals(val)){
            	if( "_NOTSET_".equals(val)){
            		bg=new BigDecimal(0);
            	}else{
            		bg = StringUtil.parseToBigDecimal(val); 
            	}
            	task.setPercentage(bg);
            	task.setPercentageModel(null);    			
            } else {
            	task.setPercentage(bg);
            	if (val.equals(Task.PERCENTAGE_MODEL.Computed.name()) ) {
    	        	task.setPercentageModel(Task.PERCENTAGE_MODEL.Computed);            	    		        
    	        } else if (val.equals(Task.PERCENTAGE_MODEL.Averaged.name())) {
    	        	task.setPercentageModel(Task.PERCENTAGE_MODEL.Averaged);
    	        } else if (val.equals(Task.PERCENTAGE_MODEL.Weighted.name())) {
    	        	task.setPercentageModel(Task.PERCENTAGE_MODEL.Weighted);
    	        }	        
	        }
        }else if (attr.compareTo("Start") == 0) {
            if (!StringUtil.isBlank( val )) {
                task.setStartDate(DateFormatUtil.parseDate( val ));
            } else {
                task.setStartDate(null);
            }
            // Editing a date or a dependency model switches the workload distribution to LEVELLED.
            task.setWorkloadDistModel(Task.WORKLOAD_DIST_TYPE.LEVELLED);
        }else if (attr.compareTo("AdvancedIds") == 0) {
            task.setAdvancedIds(val);
        }else if (attr.compareTo("StartModel") == 0) {
            // "MANUAL" is stored as an empty dependency string.
            if( val.equals("MANUAL")) {
                val= "";
            }
            task.setStartDateDependency(val);
            task.setWorkloadDistModel(Task.WORKLOAD_DIST_TYPE.LEVELLED);
        }else if (attr.compareTo("CompletionModel") == 0) {
            if( val.equals("MANUAL")) {
                val = "";
            }
            task.setTargetDateDependency(val);
            task.setWorkloadDistModel(Task.WORKLOAD_DIST_TYPE.LEVELLED);
        }else if (attr.compareTo("Completion") == 0) {
            if (!StringUtil.isBlank( val )) {
                task.setTargetDate(DateFormatUtil.parseDate( val ));
            } else {
                task.setTargetDate(null);
            }
            task.setWorkloadDistModel(Task.WORKLOAD_DIST_TYPE.LEVELLED);
        }else if (attr.compareTo("CompletionDependencyAdjustment") == 0){ 
            if (StringUtil.isBlank( val )){
                task.setTargetDateDependencyAdjustment( 0);
            }else{
                // A non-numeric, non-blank value throws NumberFormatException.
                task.setTargetDateDependencyAdjustment( Integer.parseInt(val));                                
            }
            // An adjustment ties completion to a start dependency and clears the fixed target
            // date.
            task.setTargetDateDependency("000000000000000000000000_START");
            task.setTargetDate(null);
        }else if (attr.compareTo("Discussion") == 0 && !StringUtil.isBlank( val )) {
            discussionsToBeSaved.put(task, val);
            return false;         
        }
        
        return true;
    }
        
    
    /**
     * find the index of the newTaskId in the whole sequence. by its parent
     * @param rootNode: root of the project
     * @param parentNode:  parent where the newTaskId to be inserted
     * @param currTaskId
     * @param parentId: the parentId of currTaskId. null if it's in the top level.
     * @return index
     */
    private int findIndex(BaseNode rootNode,BaseNode parentNode,String currTaskId,String parentId){
		// Returns 0 when nothing earlier in the order shares this parent, so the task goes first
		// under that parent.
		int index=0;
		// loop through all tasks - in certain order.
    	for(String taskId:orderedTaskIds){
    		
    		if (StringUtil.equals( taskId, currTaskId )) { // find it - we're done.
                break;
            }
    		
    		TaskNode node=TaskHierarchyUtil.findTaskNode(rootNode.getChildTasks(),taskId);
    		// the parent node to check
    		if(isSameParent(parentId,node,parentIdMap.get(taskId))){
    			// increase the index   			
    			index=getTaskNodeIndexInHierarchy(parentNode,taskId)+1; // count for new task    			
    		}   		 		    		
    	}
    	return index;
    }

    private boolean isSameParent(String parentId,TaskNode node,String newTaskParentId) {		
		// A new task has no node in the loaded tree, so its own parent id from the edit is compared.
		if(node==null){ // it's a new added task.
			return StringUtil.isBlank(newTaskParentId) ? StringUtil.isBlank(parentId) : StringUtil.equals(newTaskParentId,parentId);
		}
		
		if(node.getParent()==null){ // it's a node in the top level
			return StringUtil.isBlank(parentId); // parentId is null, it's the same parent.			
		}else if(node.getParent()!=null && node.getParent() instanceof TaskNode && StringUtil.equals(((TaskNode)(node.getParent())).getTask().getTaskId(),parentId)){
			return true; 
		}else{   		
			return false;
		}
		
	}
    
  
 // Returns position of task node in current context
    private int getTaskNodeIndexInHierarchy(BaseNode node, String taskId) {
        int index = 0;
        if (node != null && taskId != null) {
            if (node instanceof TaskNode && taskId.equals(((TaskNode)node).getTask().getTaskId())) {
                // The parent itself was asked for, so 0 is returned. The caller adds 1, which
                // places the task as the first child.
                return index; // index in the new hierarchy - it doesn't need the new task.
            }
            for (TaskNode childTaskNode : node.getChildTasks()) {
                String childTaskId = childTaskNode.getTask().getTaskId();
                if (childTaskId == null) {
                    // New tasks carry no id yet, so they are matched back to their temporary id by
                    // name. If two tasks have the same name, the first match in map order wins.
                    childTaskId = this.getNewTaskIdFromTask( childTaskNode.getTask());
                }
                if (childTaskId != null && childTaskId.equals(taskId)) {
                	return index;
                }
                index++;
                    
            }
            // Not found gives -1, and the caller's +1 turns that into index 0.
            return -1;
        }
        return -1;
    }
    
    // search the collected tasks for one with the same name
    private String getNewTaskIdFromTask(Task newTask) {
    	for(String taskId:taskMap.keySet()){
    		Task thisTask=taskMap.get(taskId);
    		if(StringUtil.equals(thisTask.getName(),newTask.getName())){
    			return taskId;
    		}
    	}
        return null;
    }

}
