/*
 * Holds one task row as plain fields with a get and set pair each; no method checks or derives a
 * value, so every getter returns what its setter last stored, or null before that.
 */
package com.borland.bms.teamfocus.report.model;

/**
 * A task of the resource report (T_TaskDim); componentId is the task's id within its project.
 */
public class TaskDim {

	/**
	 * The Integer ids stay null until set, so callers must not unbox them before the row is
	 * filled.
	 */
	private Integer taskId;
	private Integer projId;
	private String projectId;
	private String componentId;
	private String name;
	private String typeId;

	public Integer getTaskId() {
		return taskId;
	}

	public void setTaskId(Integer taskId) {
		this.taskId = taskId;
	}

	public Integer getProjId() {
		return projId;
	}

	public void setProjId(Integer projId) {
		this.projId = projId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getComponentId() {
		return componentId;
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}
