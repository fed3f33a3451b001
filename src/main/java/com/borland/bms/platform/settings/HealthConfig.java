/*
 * Holds the health settings as plain strings: a trigger status plus red/yellow/green/grey labels,
 * with values only for red and yellow. BmsConfigDaoImpl.getHealthConfig fills an instance from the
 * "Health" configuration rows, and fields without a row keep their initial "".
 */
package com.borland.bms.platform.settings;

public class HealthConfig {

	/**
	 * The fields are protected, so subclasses can read and write them directly without going
	 * through the setters.
	 */
	protected String	triggerStatus = "";
	protected String	redLabel = "";
	protected String	redValue = "";
	protected String	yellowLabel = "";
	protected String	yellowValue = "";
	protected String	greenLabel = "";
	protected String	greyLabel = "";
	
	public String getTriggerStatus() {
		return triggerStatus;
	}
	public void setTriggerStatus(String triggerStatus) {
		this.triggerStatus = triggerStatus;
	}
	public String getRedLabel() {
		return redLabel;
	}
	public void setRedLabel(String redLabel) {
		this.redLabel = redLabel;
	}
	public String getRedValue() {
		return redValue;
	}
	public void setRedValue(String redValue) {
		this.redValue = redValue;
	}
	public String getYellowLabel() {
		return yellowLabel;
	}
	public void setYellowLabel(String yellowLabel) {
		this.yellowLabel = yellowLabel;
	}
	public String getYellowValue() {
		return yellowValue;
	}
	public void setYellowValue(String yellowValue) {
		this.yellowValue = yellowValue;
	}
	public String getGreenLabel() {
		return greenLabel;
	}
	public void setGreenLabel(String greenLabel) {
		this.greenLabel = greenLabel;
	}
	public String getGreyLabel() {
		return greyLabel;
	}
	public void setGreyLabel(String greyLabel) {
		this.greyLabel = greyLabel;
	}
	/**
	 * Joins the seven fields with ", " in declaration order. For example, a trigger status of
	 * "Open" with everything else unset gives "Open, , , , , , ".
	 */
	public String toString() {
		return triggerStatus + ", " + redLabel + ", " + redValue + ", " +
			yellowLabel + ", " + yellowValue + ", " + greenLabel + ", " + greyLabel;
	}
	
}
