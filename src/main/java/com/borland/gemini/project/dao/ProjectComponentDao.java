package com.borland.gemini.project.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.project.data.ProjectComponent;

/**
 * Gemini: the components (tasks) of a project, with the WBS operations that keep the project's
 * task tree and its derived data in step.
 */
public interface ProjectComponentDao extends GenericDAO<ProjectComponent>
{
	/** Saves the task (a new one when its component id is "newcomponent") and returns its component id */
	String updateTask(com.melvario.itimpact.data.ProjectComponent task, String userId) throws Exception;

	/** Creates the task as a subtask of the given parent component and returns its component id */
	String addSubtask(com.melvario.itimpact.data.ProjectComponent task, String parentComponentId);

	/** Moves an existing task of the project under the given parent component */
	void addSubtask(String projectId, String componentId, String parentComponentId);

	/** Removes the task and its subtasks from the project */
	void removeTask(String userId, String projectId, String componentId);

	/** Changes the project's task tree: newPos is the mode of the change (e.g. "MIRROR_TASKS"), direction its argument (e.g. the template or release id) */
	void taskOrderChange(String userId, String projectId, String taskKey, String newPos, String direction) throws Exception;
}
