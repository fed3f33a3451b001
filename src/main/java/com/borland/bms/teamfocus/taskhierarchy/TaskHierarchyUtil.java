/*
 * Finds a task node by task id with a depth-first, pre-order walk. The single-node overload tests
 * the root, then hands its children to the list overload, which searches each child's whole
 * subtree before moving to the next sibling.
 */
package com.borland.bms.teamfocus.taskhierarchy;

import com.borland.bms.teamfocus.task.TaskNode;

import java.util.List;

public class TaskHierarchyUtil {

	public static TaskNode findTaskNode(TaskNode root, String taskId) {		
		if (null == root) {
			return null;
		}
		
		// A root without a task is not matched itself, but its children are still searched.
		if (null != root.getTask() && root.getTask().getPrimaryKey().getTaskId().equals(taskId)) {
			return root;
		}
		return findTaskNode(root.getChildTasks(), taskId);
	}

	public static TaskNode findTaskNode(List<TaskNode> thnodes, String taskId) {		
		if (thnodes.isEmpty() || null == taskId) {
			return null;
		}
		TaskNode t;
		for (TaskNode node: thnodes) {
			if (taskId.equals(node.getTask().getTaskId())) {
				return node;
			}
			
			t = findTaskNode(node.getChildTasks(), taskId);
			if (null != t) {
				return t;
			}
		}
		
		return null;
	}
}
