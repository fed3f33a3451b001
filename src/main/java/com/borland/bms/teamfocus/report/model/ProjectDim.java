package com.borland.bms.teamfocus.report.model;

/**
 * A project of the resource report (T_ProjectDim); projectId is the project's id in the application.
 */
public class ProjectDim {

	/**
	 * No equals or hashCode is defined. projId and projectId are two separate values that nothing
	 * here keeps in step.
	 */
	private Integer projId;
	private String projectId;
	private String name;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
