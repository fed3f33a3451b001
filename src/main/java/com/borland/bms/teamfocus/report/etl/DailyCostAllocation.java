/*
 * Holds one day's cost figures (planned, spent, remaining and available) for a task resource key,
 * tagged with budget class, cost center and type ids. It is a plain mutable holder. Only the key
 * is set by the constructor; the other fields stay null or 0.0 until their setters are called.
 */
package com.borland.bms.teamfocus.report.etl;

import com.borland.bms.teamfocus.task.TaskResource;

import java.util.Date;

public class DailyCostAllocation {
	private TaskResource.PrimaryKey trPK;
	private String budgetClassId;
	private String costCenterId;
	private String typeId;
	/**
	 * setDate stores the given Date reference, so later changes to that object show through
	 * getDate.
	 */
	private Date date;
	/**
	 * The four cost amounts are independent; none is derived from the others here.
	 */
	private double plannedCost;
	private double spentCost;
	private double remainingCost;
	private double availableCost;

	public DailyCostAllocation(TaskResource.PrimaryKey trPK) {
		this.trPK = trPK;
	}

	public TaskResource.PrimaryKey getTaskResourcePK() {
		return trPK;
	}

	/**
	 * Replaces the key given to the constructor; it is read back through getTaskResourcePK.
	 */
	public void setTrPK(TaskResource.PrimaryKey trPK) {
		this.trPK = trPK;
	}
	
	public String getBudgetClassId() {
		return budgetClassId;
	}

	public void setBudgetClassId(String budgetClassId) {
		this.budgetClassId = budgetClassId;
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

	public void setDate(Date date) {
		this.date = date;
	}

	public double getPlannedCost() {
		return plannedCost;
	}

	public void setPlannedCost(double plannedCost) {
		this.plannedCost = plannedCost;
	}

	public double getSpentCost() {
		return spentCost;
	}

	public void setSpentCost(double spentCost) {
		this.spentCost = spentCost;
	}

	public double getRemainingCost() {
		return remainingCost;
	}

	public void setRemainingCost(double remainingCost) {
		this.remainingCost = remainingCost;
	}

	public double getAvailableCost() {
		return availableCost;
	}

	public void setAvailableCost(double availableCost) {
		this.availableCost = availableCost;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}



}
