/*
 * A mutable bean for one capacity row. It holds integer time and uId keys, a labor rate, daily
 * capacity in hours and in labor cost, and a last-modified timestamp. No amount is derived from
 * another, and identity rests on id alone.
 */
package com.borland.bms.teamfocus.report.model;

import java.util.Date;

 public class  UserCapacityFact {
	
	/**
	 * Only field read by equals and hashCode.
	 */
	private Integer id;
	private Integer timeId;
	private Integer uId;
	/**
	 * The rate and both daily capacity figures are primitive doubles, 0.0 until set. They are
	 * stored as given, with no link between them.
	 */
	private double laborRate;
	private double dailyCapacityHours;
	private double dailyCapacityLaborCost;
	private Date lastModifiedOn;
	
	/**
	 * Equal by id alone, with null ids counted as equal. hashCode is overridden to match.
	 */
	public boolean equals(Object obj) {
		if ( obj == null ) {
			return false;
		}
		
		if ( !( obj instanceof UserCapacityFact ) ) {
			return false;
		}
		
		if ( this == obj ) {
			return true;
		}
		
		UserCapacityFact other = (UserCapacityFact ) obj;
		
		if ( this.getId() != null ) {
			// A non-null id decides the result, and a null id on the other object gives false.
			// Example: two facts with id 3 and different capacity hours are equal.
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
		// A null id hashes to 0; otherwise the hash is the Integer's value.
		return getId() == null ? 0 : getId().hashCode();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		// Setting a new id on a fact already in a hash-based collection changes its hash and hides
		// it from lookups.
		this.id = id;
	}

	public Integer getTimeId() {
		return timeId;
	}

	public void setTimeId(Integer timeId) {
		this.timeId = timeId;
	}

	public Integer getUId() {
		return uId;
	}

	public void setUId(Integer uId) {
		this.uId = uId;
	}

	public double getLaborRate() {
		return laborRate;
	}

	public void setLaborRate(double laborRate) {
		this.laborRate = laborRate;
	}

	public double getDailyCapacityHours() {
		return dailyCapacityHours;
	}

	public void setDailyCapacityHours(double dailyCapacityHours) {
		this.dailyCapacityHours = dailyCapacityHours;
	}

	public double getDailyCapacityLaborCost() {
		return dailyCapacityLaborCost;
	}

	public void setDailyCapacityLaborCost(double dailyCapacityLaborCost) {
		this.dailyCapacityLaborCost = dailyCapacityLaborCost;
	}

	public Date getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(Date lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}
}
