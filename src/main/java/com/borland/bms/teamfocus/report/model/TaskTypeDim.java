package com.borland.bms.teamfocus.report.model;

/**
 * A task type of the resource report (T_TaskTypeDim); typeId is the task type's full id.
 */
public class TaskTypeDim {

	/**
	 * No equals or hashCode is defined, so two instances with the same typeId stay distinct in
	 * sets and maps.
	 */
	private Integer taskTypeId;
	private String typeId;
	private String name;

	public Integer getTaskTypeId() {
		return taskTypeId;
	}

	public void setTaskTypeId(Integer taskTypeId) {
		this.taskTypeId = taskTypeId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
