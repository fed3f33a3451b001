/*
 * A mutable bean for one hours row. It holds integer keys for time, resource, task, task type,
 * project, uId, skill class, cost center and resource status. It also holds planned, spent,
 * remaining and available hours, a labor rate, the matching labor cost amounts and a last-modified
 * timestamp. Nothing in the class derives one amount from another, so each is stored exactly as
 * set, and identity rests on id alone.
 */
package com.borland.bms.teamfocus.report.model;

import java.util.Date;

public class  HoursResourceFact {

	/**
	 * Sole input to equals and hashCode.
	 */
	private Integer id;
	private Integer timeId;
	private Integer resId;
	private Integer taskId;
        private Integer taskTypeId;
	private Integer projId;
	private Integer uId;
	private Integer skillClassId;
	private Integer costCenterId;
	private Integer resourceStatusId;
	/**
	 * Hour amounts are primitive doubles and read as 0.0 until set.
	 */
	private double plannedHours;
	private double spentHours;
	private double remainingHours;
	private double availableHours;
	/**
	 * The rate and the four labor costs below are stored independently. A caller that changes
	 * hours or rate must set the costs itself to keep them consistent.
	 */
	private double laborRate;
	private double plannedLaborCost;
	private double spentLaborCost;
	private double remainingLaborCost;
	private double availableLaborCost;
	/**
	 * Kept as a mutable Date reference; the getter returns the same object that was set.
	 */
	private Date lastModifiedOn;	
		
	/**
	 * Equality is by id alone, and two facts with null ids are equal even if all their other
	 * fields differ. hashCode is derived from the id alone to match.
	 */
	public boolean equals(Object obj) {
		if ( obj == null ) {
			return false;
		}
		
		if ( !( obj instanceof HoursResourceFact ) ) {
			return false;
		}
		
		if ( this == obj ) {
			return true;
		}
		
		HoursResourceFact other = (HoursResourceFact) obj;
		
		if ( this.getId() != null ) {
			// Decides the result whenever this id is non-null; a null id on the other object gives
			// false.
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
		// A null id hashes to 0; otherwise the hash is the Integer's value, so id 42 hashes to 42.
		return ( this.getId() == null ) ? 0 : this.getId().hashCode();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		// Setting a new id on a fact already in a hash-based collection changes its hash, so it
		// can no longer be found there.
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

	public Date getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(Date lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	public Integer getUId() {
		return uId;
	}

	public void setUId(Integer uId) {
		this.uId = uId;
	}

	public Integer getSkillClassId() {
		return skillClassId;
	}

	public void setSkillClassId(Integer skillClassId) {
		this.skillClassId = skillClassId;
	}

	public Integer getCostCenterId() {
		return costCenterId;
	}

	public void setCostCenterId(Integer costCenterId) {
		this.costCenterId = costCenterId;
	}

	public Integer getTaskTypeId() {
		return taskTypeId;
	}

	public void setTaskTypeId(Integer taskTypeId) {
		this.taskTypeId = taskTypeId;
	}

	public Integer getResourceStatusId() {
		return resourceStatusId;
	}

	public void setResourceStatusId(Integer resourceStatusId) {
		this.resourceStatusId = resourceStatusId;
	}

}
