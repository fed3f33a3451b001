package com.borland.bms.teamfocus.task;

import com.borland.bms.ppm.project.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tree node for one project: holds child tasks through BaseNode and subproject nodes in
 * rollupList, kept in insertion or given-position order.
 */
public class ProjectNode extends BaseNode {

	Project project = null;

	ProjectNode parentProject = null;

	private List<ProjectNode> rollupList = new ArrayList<ProjectNode>();

	public ProjectNode(Project project) {
		this.project = project;
	}

	/**
	 * returns the project associated with this project tree node.
	 * 
	 * @return
	 */
	public Project getProject() {
		return project;
	}

	/**
	 * sets the project associated with this tree node
	 * 
	 * @param p
	 */
	public void setProject(Project p) {
		this.project = p;
	}

	/**
	 * returns an unmodifiable list of child subprojects
	 * 
	 * @return
	 */
	public List<ProjectNode> getChildProjects() {
		return Collections.unmodifiableList(rollupList);
	}

	/**
	 * adds a subproject to this node
	 * 
	 * @param phn
	 */
	public void addChildProjectAt(int position, ProjectNode phn) {
		// Position must be between 0 and the current child count, or the list throws
		// IndexOutOfBoundsException.
		rollupList.add(position, phn);
	}

	/**
	 * adds a subproject to this node
	 * 
	 * @param phn
	 */
	public void addChildProject(ProjectNode phn) {
		rollupList.add(phn);
	}

	/**
	 * removes the subproject at the given position
	 * 
	 * @param position
	 * @return the removed node, or null if there is none
	 */
	public ProjectNode removeChildProject(int position) {
		ProjectNode phn = null;
		// Only the upper bound is checked; a negative position still throws from the list.
		if (position < rollupList.size()) {
			phn = rollupList.get(position);
			if (phn != null) {
				phn = rollupList.remove(position);
			}
		}
		return phn;
	}

	public ProjectNode removeChildProject(String projectId) {
		ProjectNode projectNode = null;

		// find subproject
		for (ProjectNode node : rollupList) {
			// Throws NullPointerException if a child node has no project or that project has a
			// null id.
			if (node.getProject().getId().equals(projectId)) {
				projectNode = node;
				break;
			}
		}

		// remove if found
		if (projectNode != null) {
			// Only the first child with a matching id is removed; later duplicates stay.
			rollupList.remove(projectNode);
		}

		return projectNode;
	}

	/**
	 * returns a project node indexed at position i
	 * 
	 * @param position
	 * @return
	 */
	public ProjectNode getChildProjectAt(int position) {
		if (position < rollupList.size()) {
			return rollupList.get(position);
		}
		return null;
	}

	@Override
	public void addOrderedChild(TaskNode thn) {
		// Ordered insertion is refused once unordered children exist, since the order could no
		// longer be kept.
		if (orderAltered) {
			throw new RuntimeException("Cannot add ordered child since there are already children without task number.");
		}
		super.addOrderedChild(thn);
		// Tasks directly under a project node keep no parent task, so the parent is cleared after
		// the base class adds them.
		thn.setParent(null);// remove the parent since this is on a different project node.
	}

	@Override
	public void addChildTaskAt(int position, TaskNode thn) {
		super.addChildTaskAt(position, thn);
		thn.setParent(null);// remove the parent since this is on a different project node.
	}

	@Override
	public void addChildTask(TaskNode thn) {
		super.addChildTask(thn);
		thn.setParent(null);// remove the parent since this is on a different project node.
	}

	public TaskNode find(String taskId) {
		List<TaskNode> result = new ArrayList<TaskNode>();
		find(this, taskId, result);
		// Returns null when no task with this id exists anywhere below this node.
		return result.isEmpty() ? null : result.get(0);
	}

	private void find(BaseNode parent, String taskId, List<TaskNode> result) {
		List<TaskNode> children = parent.getChildTasks();
		for (TaskNode childTaskNode : children) {
			// Depth-first search; the return only ends the current level, so later siblings at
			// outer levels are still searched and result may grow past one entry, with the first
			// match at index 0.
			if (childTaskNode.getTask().getTaskId().equals(taskId)) {
				result.add(childTaskNode);
				return;
			}
			find(childTaskNode, taskId, result);
		}
	}
}
