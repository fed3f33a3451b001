/*
 * Holds the data-age settings as plain strings: a red/yellow/green/grey set, a second set with the
 * same colours under "P" names, and a status list. Only red and yellow carry a value next to their
 * label. BmsConfigDaoImpl.getDataAgeConfig fills an instance from the "DataAge" configuration
 * rows. Every field starts as "", so any setting with no stored row reads back as "" rather than
 * null.
 */
package com.borland.bms.platform.settings;

public class DataAgeConfig {

	private String	redLabel = "";
	private String	redValue = "";
	private String	yellowLabel = "";
	private String	yellowValue = "";
	private String	greenLabel = "";
	private String	greyLabel = "";
	/**
	 * Second set of labels and values, filled from the rows whose names start with "P"; it has the
	 * same shape as the unprefixed set above.
	 */
	private String	pRedLabel = "";
	private String	pRedValue = "";
	private String	pYellowLabel = "";
	private String	pYellowValue = "";
	private String	pGreenLabel = "";
	private String	pGreyLabel = "";
	/**
	 * Kept as one unparsed string; nothing in this class splits it.
	 */
	private String	statusList = "";

	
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


	public String getPRedLabel() {
		return pRedLabel;
	}


	/**
	 * The setter parameter names drop the "p" prefix, but each of these setters writes the
	 * prefixed field.
	 */
	public void setPRedLabel(String redLabel2) {
		pRedLabel = redLabel2;
	}


	public String getPRedValue() {
		return pRedValue;
	}


	public void setPRedValue(String redValue2) {
		pRedValue = redValue2;
	}


	public String getPYellowLabel() {
		return pYellowLabel;
	}


	public void setPYellowLabel(String yellowLabel2) {
		pYellowLabel = yellowLabel2;
	}


	public String getPYellowValue() {
		return pYellowValue;
	}


	public void setPYellowValue(String yellowValue2) {
		pYellowValue = yellowValue2;
	}


	public String getPGreenLabel() {
		return pGreenLabel;
	}


	public void setPGreenLabel(String greenLabel2) {
		pGreenLabel = greenLabel2;
	}


	public String getPGreyLabel() {
		return pGreyLabel;
	}


	public void setPGreyLabel(String greyLabel2) {
		pGreyLabel = greyLabel2;
	}


	public String getStatusList() {
		return statusList;
	}


	public void setStatusList(String statusList) {
		this.statusList = statusList;
	}


	/** A new config with the same labels, values and status list. */
	public DataAgeConfig copyStringAttrs() {
		return com.melvario.itimpact.data.DataObject.copyStrings(this);
	}


	public String toString() {
		// Joins all thirteen fields with single spaces in declaration order, and empty fields
		// still add their separator. For example, with only redLabel "Late" and redValue "30" set,
		// the result is "Late 30" followed by eleven spaces, so the string can't be split back
		// into fields.
		return redLabel + " " + redValue + " " +
			yellowLabel + " " + yellowValue + " " +
			greenLabel + " " + greyLabel + " " +
			pRedLabel + " " + pRedValue + " " +
			pYellowLabel + " " + pYellowValue + " " +
			pGreenLabel + " " + pGreyLabel + " " + 
			statusList;
	}

}
