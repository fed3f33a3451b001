/*
 * Holds, as strings, the identity and axes of one focus value with its investment count and total,
 * plus two collections of its investments. Every String getter turns an unset value into "", so no
 * text comes back null; the two collections are returned as held, so adding to the returned Vector
 * changes this object.
 */
package com.melvario.itimpact.data;

import java.util.Vector;

/**
 * One focus value of the business focus view: the investments that fall into it and their total.
 */
public class BusinessFocusView extends DataObject
{
	private String focusId;
	private String focusAxis;
	private String investmentAxis;
	private String name;
	/**
	 * The count and total are set independently of the collections below; nothing here recomputes
	 * them when investments are added or removed.
	 */
	private String numInvestments;
	private String totalValue;
	/**
	 * Null until set, unlike the Vector below, which starts empty; copyStrings leaves both at
	 * these initial values in a copy.
	 */
	private FocusInvestmentViewSet focusInvestmentViewSet;
	private Vector focusInvestmentsVector = new Vector();

	public String getFocusId() { return focusId == null ? "" : focusId; }
	public void setFocusId(String focusId) { this.focusId = focusId; }
	public String getFocusAxis() { return focusAxis == null ? "" : focusAxis; }
	public void setFocusAxis(String focusAxis) { this.focusAxis = focusAxis; }
	public String getInvestmentAxis() { return investmentAxis == null ? "" : investmentAxis; }
	public void setInvestmentAxis(String investmentAxis) { this.investmentAxis = investmentAxis; }
	public String getName() { return name == null ? "" : name; }
	public void setName(String name) { this.name = name; }
	public String getNumInvestments() { return numInvestments == null ? "" : numInvestments; }
	public void setNumInvestments(String numInvestments) { this.numInvestments = numInvestments; }
	public String getTotalValue() { return totalValue == null ? "" : totalValue; }
	public void setTotalValue(String totalValue) { this.totalValue = totalValue; }
	public FocusInvestmentViewSet getFocusInvestmentViewSet() { return focusInvestmentViewSet; }
	public void setFocusInvestmentViewSet(FocusInvestmentViewSet focusInvestmentViewSet) { this.focusInvestmentViewSet = focusInvestmentViewSet; }
	public Vector getFocusInvestmentsVector() { return focusInvestmentsVector; }
	public void setFocusInvestmentsVector(Vector focusInvestmentsVector) { this.focusInvestmentsVector = focusInvestmentsVector; }
}
