/*
 * Holds one day's hours and labor cost figures for a task resource key, tagged with user, project
 * name, task name, skill class, cost center, status and type. Hours and labor cost come as
 * matching sets (planned, spent, remaining, available, daily capacity), plus a labor rate. The
 * class computes nothing itself: each value is only what its setter last stored, with 0.0 or null
 * before that. Unlike the cost holder in this package, it has no setter for the key, so the key
 * passed to the constructor stays fixed.
 */
package com.borland.bms.teamfocus.report.etl;

import com.borland.bms.teamfocus.task.TaskResource;

import java.util.Date;

public class DailyResourceAllocation {
	/**
	 * Set only by the constructor; no method here replaces it.
	 */
	private TaskResource.PrimaryKey trPK;
	private String userId;
	private String projName;
	private String taskName;
	private String skillClassId;
	private String costCenterId;
	private String statusId;
	private String typeId;
	private Date date;
	/**
	 * Hour amounts for the day; each is stored as given and not checked against the others.
	 */
	private double plannedHours;
	private double spentHours;
	private double remainingHours;
	private double availableHours;
	/**
	 * Stored separately; setting it does not recompute any labor cost field, so callers must set
	 * the rate and the costs consistently themselves.
	 */
	private double laborRate;
	/**
	 * Labor cost counterparts of the hour fields above, each set on its own.
	 */
	private double plannedLaborCost;
	private double spentLaborCost;
	private double remainingLaborCost;
	private double availableLaborCost;
	/**
	 * Capacity pair for the day, in hours and in labor cost, kept apart from the task's own
	 * allocation figures.
	 */
	private double dailyCapacityHours;
	private double dailyCapacityLaborCost;

	public DailyResourceAllocation(TaskResource.PrimaryKey trPK) {
		this.trPK = trPK;
	}

	/**
	 * The key is read through this name; there is no getTrPK.
	 */
	public TaskResource.PrimaryKey getTaskResourcePK() {
		return trPK;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSkillClassId() {
		return skillClassId;
	}

	public void setSkillClassId(String skillClassId) {
		this.skillClassId = skillClassId;
	}

	public String getCostCenterId() {
		return costCenterId;
	}

	public void setCostCenterId(String costCenterId) {
		this.costCenterId = costCenterId;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * The Date reference is kept as passed, so mutating it afterwards changes this record.
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	public double getPlannedHours() {
		return plannedHours;
	}

	public void setPlannedHours(double plannedHours) {
		this.plannedHours = plannedHours;
	}

	public double getSpentHours() {
		return spentHours;
	}

	public void setSpentHours(double spentHours) {
		this.spentHours = spentHours;
	}

	public double getRemainingHours() {
		return remainingHours;
	}

	public void setRemainingHours(double remainingHours) {
		this.remainingHours = remainingHours;
	}

	public double getAvailableHours() {
		return availableHours;
	}

	public void setAvailableHours(double availableHours) {
		this.availableHours = availableHours;
	}

	public double getLaborRate() {
		return laborRate;
	}

	public void setLaborRate(double laborRate) {
		this.laborRate = laborRate;
	}

	public double getPlannedLaborCost() {
		return plannedLaborCost;
	}

	public void setPlannedLaborCost(double plannedLaborCost) {
		this.plannedLaborCost = plannedLaborCost;
	}

	public double getSpentLaborCost() {
		return spentLaborCost;
	}

	public void setSpentLaborCost(double spentLaborCost) {
		this.spentLaborCost = spentLaborCost;
	}

	public double getRemainingLaborCost() {
		return remainingLaborCost;
	}

	public void setRemainingLaborCost(double remainingLaborCost) {
		this.remainingLaborCost = remainingLaborCost;
	}

	public double getAvailableLaborCost() {
		return availableLaborCost;
	}

	public void setAvailableLaborCost(double availableLaborCost) {
		this.availableLaborCost = availableLaborCost;
	}

	public String getProjName() {
		return projName;
	}

	public void setProjName(String projName) {
		this.projName = projName;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setDailyCapacityHours(double dailyCapacityHours) {
		this.dailyCapacityHours = dailyCapacityHours;
	}

	public double getDailyCapacityHours() {
		return dailyCapacityHours;
	}

	public void setDailyCapacityLaborCost(double dailyCapacityLaborCost) {
		this.dailyCapacityLaborCost = dailyCapacityLaborCost;
	}

	public double getDailyCapacityLaborCost() {
		return dailyCapacityLaborCost;
	}
}
