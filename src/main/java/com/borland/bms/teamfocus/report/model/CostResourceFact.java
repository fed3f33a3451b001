/*
 * A mutable bean for one cost row. It holds integer keys for time, resource, task, project, cost
 * center, budget class and task type, plus planned, spent and remaining cost and a last-modified
 * timestamp.
 */
package com.borland.bms.teamfocus.report.model;

import java.util.Date;

public class  CostResourceFact {

	/**
	 * The only field that equals and hashCode read; all other fields may differ between equal
	 * objects.
	 */
	private Integer id;
	private Integer timeId;
	private Integer resId;
	private Integer taskId;
	private Integer projId;
	private Integer costCenterId;
	private Integer budgetClassId;
	private Integer taskTypeId;	
	/**
	 * The cost amounts are primitive doubles, so unset values read as 0.0, whereas unset Integer
	 * keys read as null.
	 */
	private double plannedCost;
	private double spentCost;
	private double remainingCost;
	private Date lastModifiedOn;	
		
	/**
	 * Equality uses only the id, and two objects with null ids are equal. hashCode also
	 * uses only the id, so equal objects land in the same hash bucket.
	 */
	public boolean equals(Object obj) {
		if ( obj == null ) {
			return false;
		}
		
		if ( !( obj instanceof CostResourceFact ) ) {
			return false;
		}
		
		if ( this == obj ) {
			return true;
		}
		
		CostResourceFact other = (CostResourceFact ) obj;
		
		if ( this.getId() != null ) {
			// A non-null id decides the result here, and Integer.equals returns false when the
			// other id is null.
			return this.getId().equals(other.getId()); 
		}else if ( this.getId() == null ){
			if ( other.getId()!= null) {
				return false;
			}
		}else if ( !this.getId().equals(other.getId()) ) {
			return false;
		}
			
		return true;
	}
	
	public int hashCode() {
		// A null id hashes to 0. Example: two facts with id 7 and different costs are equal and
		// both hash to 7.
		return ( this.getId() == null ) ? 0 : this.getId().hashCode();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		// Changing the id of a fact already stored in a HashSet or used as a HashMap key changes
		// its hash, so later lookups miss it.
		this.id = id;
	}

	public Integer getTimeId() {
		return timeId;
	}

	public void setTimeId(Integer timeId) {
		this.timeId = timeId;
	}

	public Integer getResId() {
		return resId;
	}

	public void setResId(Integer resId) {
		this.resId = resId;
	}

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

	public Date getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(Date lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	public Integer getCostCenterId() {
		return costCenterId;
	}

	public void setCostCenterId(Integer costCenterId) {
		this.costCenterId = costCenterId;
	}

	public Integer getBudgetClassId() {
		return budgetClassId;
	}

	public void setBudgetClassId(Integer budgetClassId) {
		this.budgetClassId = budgetClassId;
	}

	public Integer getTaskTypeId() {
		return taskTypeId;
	}

	public void setTaskTypeId(Integer taskTypeId) {
		this.taskTypeId = taskTypeId;
	}

	
}
