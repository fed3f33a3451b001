package com.borland.bms.teamfocus.task.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.dao.TaskDAO;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.metric.impl.ProjectDependencyGraph;
import com.borland.bms.teamfocus.task.BaseNode;
import com.borland.bms.teamfocus.task.ProjectNode;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskNode;
import com.melvario.util.commonhelpers.CommonTaskHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class TaskHierarchyHelper {

	/**
	 * The logger is registered under CommonTaskHelper's name, so output from this class appears
	 * under that category.
	 */
	private static Logger logger = LoggerFactory.getLogger(CommonTaskHelper.class.getName());
	

	/**
	 * Returns a list of task nodes of the hierarchy of the project passed in. 
	 * 
	 * @param projectId
	 * @return List of TaskNode objects, individual tasks are children of TaskNode and they in turn 
	 * have child tasks and so on
	 */
	public List<TaskNode>  getTaskHierarchyNodes(String projectId) {
		ProjectNode rootNode = getTaskHierarchy(projectId);
		return rootNode.getChildTasks();
	}
	
	/**
	 * Returns a project node that is top of the tree of task objects 
	 * that are associated with it. 
	 * 
	 * @param projectId
	 * @return project node with task objects as children
	 */
	public ProjectNode getTaskHierarchy(String projectId) {
		//get the project object
		Project project = ServiceFactory.getInstance().getProjectService().getProject(projectId) ;
		//create an base, as top of the hierarchy
		ProjectNode rootNode  = new ProjectNode(project);
		//get all the tasks for this project
		List<Task> projectTasks =  ServiceFactory.getInstance().getTaskService().getAllTaskDetails(projectId);
		//add all the tasks to created root node
		addTasksToNode(projectTasks,rootNode);
		return rootNode;
	}	
	
	/**
	 * Add tasks to the root node specified.
	 * 
	 * @param tasks
	 * @param rootNode
	 */
	public void addTasksToNode(List<Task> tasks,BaseNode rootNode ){
		// Tasks may arrive in any order. When a child comes before its parent, an empty
		// placeholder node is stored under the parent id, and the parent's own task fills it in
		// later through setTask. A parent id that never appears in the list leaves its children
		// under a detached placeholder that is not reachable from rootNode.
		Map<String, TaskNode> taskNodeMap = new HashMap<String, TaskNode>();
		for (int i = 0; i < tasks.size(); i++) {
			//for each task
			TaskInternal task = (TaskInternal) tasks.get(i);
			
			
			//first get the parent id
			String parentId = task.getParentId();
			//we need to find the parent node to add to, 
			BaseNode parentNode = null;
			//if there is no parent it will be the root
			if(StringUtil.isBlank(parentId)){
				// Blank parent ids, whether null, empty or whitespace, attach the task directly to
				// the supplied root.
				parentNode = rootNode;
			}
			else  {
				//if there is parent id , will try to get parent node
				parentNode = taskNodeMap.get(parentId);
				
				//if not found, create an empty task node
				if(parentNode == null){
					parentNode = new TaskNode();
					taskNodeMap.put(parentId, (TaskNode)parentNode);
				}
			}
			
			//for current task, create a node
			//first check if we have already created a  task node  for this task id
			TaskNode childNode = taskNodeMap.get(task.getPrimaryKey().getTaskId());
			if(childNode == null){
				//if not create a task node and add to the map
				childNode = new TaskNode(task);
				taskNodeMap.put(task.getPrimaryKey().getTaskId(), childNode);
			}
			else{
				//if found just set the task
				childNode.setTask(task);
			}
			
			//now add this node as child to the parent
			parentNode.addOrderedChild(childNode);
			// The parent is set even when it is the root, unlike addTasksToNodeAt, which sets it
			// only for TaskNode parents.
			childNode.setParent(parentNode);
		}
	}
    
    /**
     * Add tasks to the root node specified; top level tasks are inserted
     * starting at the given position.
     * 
     * @param tasks
     * @param rootNode
     * @param pos
     */
    public void addTasksToNodeAt(List<Task> tasks,BaseNode rootNode,int pos){
        // Uses the same placeholder scheme as addTasksToNode. Only top-level tasks are placed at
        // explicit positions. For example, with pos 3 and top-level tasks A then B, A lands at
        // index 3 and B at index 4, keeping their input order. Nested tasks are placed with
        // addOrderedChild.
        Map<String, TaskNode> taskNodeMap = new HashMap<String, TaskNode>();
        for (int i = 0; i < tasks.size(); i++) {
            //for each task
            TaskInternal task = (TaskInternal) tasks.get(i);
            
            
            //first get the parent id
            String parentId = task.getParentId();
            //we need to find the parent node to add to, 
            BaseNode parentNode = null;
            //if there is no parent it will be the root
            if(StringUtil.isBlank(parentId)){
                parentNode = rootNode;
            }
            else  {
                //if there is parent id , will try to get parent node
                parentNode = taskNodeMap.get(parentId);
                
                //if not found, create an empty task node
                if(parentNode == null){
                    parentNode = new TaskNode();
                    taskNodeMap.put(parentId, (TaskNode)parentNode);
                }
            }
            
            //for current task, create a node
            //first check if we have already created a  task node  for this task id
            TaskNode childNode = taskNodeMap.get(task.getPrimaryKey().getTaskId());
            if(childNode == null){
                //if not create a task node and add to the map
                childNode = new TaskNode(task);
                taskNodeMap.put(task.getPrimaryKey().getTaskId(), childNode);
            }
            else{
                //if found just set the task
                childNode.setTask(task);
            }
            
            //now add this node as child to the parent
            if(parentNode == rootNode){
                // The post-increment advances pos only for root children, so nested tasks do not
                // consume positions.
                parentNode.addChildTaskAt(pos++, childNode);
            }else{
                parentNode.addOrderedChild(childNode);
            }
            
            if(parentNode instanceof TaskNode){
                childNode.setParent((TaskNode) parentNode);
            }
        }
    }
	
	/**
	 * Gets the task hierarchy of projects that are included in the project
	 *     
	 * @param projectId
	 * @return the ProjectNode for this project with 
	 * child nodes  corresponding to tasks. The included projects are
	 * added as child projects of this node
	 */
	public ProjectNode getRolledupTaskHierarchy(String projectId) {
		//first get the tasks for this project
		ProjectNode topProject = getTaskHierarchy(projectId);
		//get the included projects
		Collection<String> rolledupProjectIds = ProjectDependencyGraph.getInstance().getIncludedProjects(projectId);
		// Included projects are inserted at indexes 0, 1, 2 and so on, in the iteration order of
		// the collection, ahead of any existing child projects.
		int c =0;
		for (String projId : rolledupProjectIds) {
			//for each included project, get its hierarchy
			//and add the hierarchy as child of the current project
			ProjectNode p = getTaskHierarchy(projId);
			topProject.addChildProjectAt(c++,p);
		}
		return topProject;
	}
	
	/**
	 * Returns the task hierarchy node corresponding to the
	 * root of the subTree rooted at the passed in 
	 * task Id under the project specified.
	 * 
	 * @param projectId
	 * @param taskId
	 * @return
	 */
	public TaskNode getTaskHierarchySubTree(String projectId,String taskId){
		// A null or empty task id is rejected. A task id that is not found returns null rather
		// than throwing.
		if(taskId == null || "".equals(taskId)){
			throw new IllegalArgumentException("Invalid task id");
		}
		
		TaskDAO taskDao = TeamFocusDAOFactory.getTaskDAO();
		Task parentTask = taskDao.findById(projectId, taskId);
		
		if(parentTask == null){
			return null;
		}
		TaskNode parentNode = new TaskNode(parentTask);
		//recursively populate the sub tree
		populateSubTree(taskDao,parentNode );
		return parentNode;
	}

	/**
	 * Depth-first recursion with one DAO call per node. A cycle in the parent links would recurse
	 * until the stack overflows.
	 */
	private void populateSubTree(TaskDAO taskDao,TaskNode parentNode) {
		Task parentTask = parentNode.getTask();
		List<Task> immediateChildren = taskDao.getChildTasks(parentTask.getPrimaryKey().getProjectId(), parentTask.getPrimaryKey().getTaskId());
		for (Task childTask : immediateChildren) {
			TaskNode thn = new TaskNode(childTask);
			parentNode.addOrderedChild(thn);
		}
		for (TaskNode childTaskNode : parentNode.getChildTasks()) {
			populateSubTree(taskDao, childTaskNode);
		}
	}

	/**
	 * Collects every descendant in post-order, with each parent after its children, and leaves out
	 * the root task itself. A missing task or one with no children gives an empty list.
	 */
	public List<Task> getAllSubTasks(String projectId, String taskId){
		TaskNode subTree = getTaskHierarchySubTree(projectId, taskId);
		List<Task> subTasks = new ArrayList<Task>(); 
		if(subTree != null && subTree.getChildTasks().size() >0){
			for (TaskNode node : subTree.getChildTasks()) {
				getSubTasks(node,subTasks);
			}
		}
		return subTasks;
	}

	/**
	 * Get the leaf tasks belonging to the task tree of the passed in parent task
	 * 
	 * @param projectId
	 * @param taskId
	 * @return
	 */
	public List<Task> getLeafTasks(String projectId, String taskId){
		TaskNode subTree = getTaskHierarchySubTree(projectId, taskId);
		List<Task> leaves = new ArrayList<Task>(); 
		// A task with no children yields an empty list, not the task itself, even though
		// getLeafNodes would otherwise report a childless node as a leaf.
		if(subTree != null && subTree.getChildTasks().size() >0){
			getLeafNodes(subTree,leaves);
		}
		return leaves;
	}
	
	private void getLeafNodes(TaskNode subTree,List<Task> leaves) {
		List<TaskNode> immediateChildren = subTree.getChildTasks();
		if(immediateChildren.size() == 0){
			leaves.add(subTree.getTask());
		}
		else {
			for (TaskNode node : immediateChildren) {
				getLeafNodes(node,leaves);
			}
		}
	}
	private void getSubTasks(TaskNode subTree,List<Task> subTasks) {
		List<TaskNode> immediateChildren = subTree.getChildTasks();
		if(immediateChildren.size() == 0){
			subTasks.add(subTree.getTask());
		}
		else {
			for (TaskNode node : immediateChildren) {
				getSubTasks(node, subTasks);
			}
			subTasks.add(subTree.getTask());
		}
	}
	
	
	
	
}
