/*
 * Holds eight nullable String fields, one of them a user id, as a DataObject bean. Each getter
 * turns an unset field into "" and each setter stores what it is given, null included, so no
 * getter here returns null.
 */
package com.melvario.itimpact.data;

/**
 * The axes that a user chose for the alignment, balancing and value views.
 */
public class LegaFilterAxes extends DataObject
{
	/**
	 * Every field starts null and stays null until its setter runs; readers still see "" for it,
	 * so a stored null and a stored "" look the same through the getters.
	 */
	private String userId;
	private String focusAxis;
	private String investmentAxis;
	private String benefitAxis;
	private String breakdownAxis;
	private String impactAxis;
	private String timeAxis;
	/**
	 * iconColor is read and written like the axis fields; nothing here checks its format.
	 */
	private String iconColor;

	public String getUserId() { return userId == null ? "" : userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getFocusAxis() { return focusAxis == null ? "" : focusAxis; }
	public void setFocusAxis(String focusAxis) { this.focusAxis = focusAxis; }
	public String getInvestmentAxis() { return investmentAxis == null ? "" : investmentAxis; }
	public void setInvestmentAxis(String investmentAxis) { this.investmentAxis = investmentAxis; }
	public String getBenefitAxis() { return benefitAxis == null ? "" : benefitAxis; }
	public void setBenefitAxis(String benefitAxis) { this.benefitAxis = benefitAxis; }
	public String getBreakdownAxis() { return breakdownAxis == null ? "" : breakdownAxis; }
	public void setBreakdownAxis(String breakdownAxis) { this.breakdownAxis = breakdownAxis; }
	public String getImpactAxis() { return impactAxis == null ? "" : impactAxis; }
	public void setImpactAxis(String impactAxis) { this.impactAxis = impactAxis; }
	public String getTimeAxis() { return timeAxis == null ? "" : timeAxis; }
	public void setTimeAxis(String timeAxis) { this.timeAxis = timeAxis; }
	public String getIconColor() { return iconColor == null ? "" : iconColor; }
	public void setIconColor(String iconColor) { this.iconColor = iconColor; }
}
