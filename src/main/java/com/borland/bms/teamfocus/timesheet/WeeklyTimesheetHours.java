/*
 * Flat, mutable row of a weekly timesheet grid. It holds ids for the project, task, resource and
 * user, names for the project, task, parent task and status, the task's dates, three hour totals,
 * a comment, and one hours value per weekday. Every field has a plain getter and setter with no
 * validation, and every field is null until set. Hours are BigDecimal, so amounts such as 0.25 are
 * held exactly.
 */
package com.borland.bms.teamfocus.timesheet;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One row of a weekly timesheet: a task resource as seen by one user, its planned, spent and
 * remaining hours, and the hours entered on each of the seven days of the week (day 1 is the
 * first day of the week).
 */
public class WeeklyTimesheetHours {

	private String projectId;
	private String taskId;
	private String resourceId;
	private String userId;
	private String projectName;
	private String taskName;
	private String parentTaskId;
	private String parentTaskName;
	/**
	 * Status id and name are stored separately; setting one does not update the other.
	 */
	private String taskStatusId;
	private String taskStatusName;
	private String taskSkillClassId;
	/**
	 * java.util.Date is mutable, and the getter and setter pass the same object, so changing a
	 * returned date changes this row.
	 */
	private Date taskStartDate;
	private Date taskTargetDate;
	/**
	 * These totals are held apart from the day fields. Nothing here checks that spent plus
	 * remaining matches planned, or that the day hours add up to any total.
	 */
	private BigDecimal plannedHours;
	private BigDecimal spentHours;
	private BigDecimal remainingHours;
	private String comments;
	/**
	 * Each day is a separate field rather than an array, so code that covers the week calls the
	 * seven getters in turn. BigDecimal.add throws on null, so a week's sum has to skip or replace
	 * null days. For example, 8, 7.5 and five nulls sum to 15.5 once the nulls count as zero.
	 */
	private BigDecimal day1Hours;
	private BigDecimal day2Hours;
	private BigDecimal day3Hours;
	private BigDecimal day4Hours;
	private BigDecimal day5Hours;
	private BigDecimal day6Hours;
	private BigDecimal day7Hours;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getParentTaskId() {
		return parentTaskId;
	}

	public void setParentTaskId(String parentTaskId) {
		this.parentTaskId = parentTaskId;
	}

	public String getParentTaskName() {
		return parentTaskName;
	}

	public void setParentTaskName(String parentTaskName) {
		this.parentTaskName = parentTaskName;
	}

	public String getTaskStatusId() {
		return taskStatusId;
	}

	public void setTaskStatusId(String taskStatusId) {
		this.taskStatusId = taskStatusId;
	}

	public String getTaskStatusName() {
		return taskStatusName;
	}

	public void setTaskStatusName(String taskStatusName) {
		this.taskStatusName = taskStatusName;
	}

	public String getTaskSkillClassId() {
		return taskSkillClassId;
	}

	public void setTaskSkillClassId(String taskSkillClassId) {
		this.taskSkillClassId = taskSkillClassId;
	}

	public Date getTaskStartDate() {
		return taskStartDate;
	}

	public void setTaskStartDate(Date taskStartDate) {
		this.taskStartDate = taskStartDate;
	}

	public Date getTaskTargetDate() {
		return taskTargetDate;
	}

	public void setTaskTargetDate(Date taskTargetDate) {
		this.taskTargetDate = taskTargetDate;
	}

	public BigDecimal getPlannedHours() {
		return plannedHours;
	}

	public void setPlannedHours(BigDecimal plannedHours) {
		this.plannedHours = plannedHours;
	}

	public BigDecimal getSpentHours() {
		return spentHours;
	}

	public void setSpentHours(BigDecimal spentHours) {
		this.spentHours = spentHours;
	}

	public BigDecimal getRemainingHours() {
		return remainingHours;
	}

	public void setRemainingHours(BigDecimal remainingHours) {
		this.remainingHours = remainingHours;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public BigDecimal getDay1Hours() {
		return day1Hours;
	}

	public void setDay1Hours(BigDecimal day1Hours) {
		this.day1Hours = day1Hours;
	}

	public BigDecimal getDay2Hours() {
		return day2Hours;
	}

	public void setDay2Hours(BigDecimal day2Hours) {
		this.day2Hours = day2Hours;
	}

	public BigDecimal getDay3Hours() {
		return day3Hours;
	}

	public void setDay3Hours(BigDecimal day3Hours) {
		this.day3Hours = day3Hours;
	}

	public BigDecimal getDay4Hours() {
		return day4Hours;
	}

	public void setDay4Hours(BigDecimal day4Hours) {
		this.day4Hours = day4Hours;
	}

	public BigDecimal getDay5Hours() {
		return day5Hours;
	}

	public void setDay5Hours(BigDecimal day5Hours) {
		this.day5Hours = day5Hours;
	}

	public BigDecimal getDay6Hours() {
		return day6Hours;
	}

	public void setDay6Hours(BigDecimal day6Hours) {
		this.day6Hours = day6Hours;
	}

	public BigDecimal getDay7Hours() {
		return day7Hours;
	}

	public void setDay7Hours(BigDecimal day7Hours) {
		this.day7Hours = day7Hours;
	}
}
