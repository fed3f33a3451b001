/*
 * Holds one change-history entry of four strings (date, attribute name, new value, author), which
 * can be read and overwritten through plain getters and setters.
 */
package com.melvario.itimpact.helper;

public class ChangeHistoryHelper
{
	private String changedDate = "";

	private String attributeName = "";
	
	private String attributeValue = "";
	
	private String changedBy = "";
	
	/**
	 * Replaces the empty-string defaults with the arguments exactly as passed, so a null argument
	 * leaves that field null despite its initializer.
	 */
	public ChangeHistoryHelper(String cDate, String aName, String aValue, String cBy) {
		changedDate = cDate;
		attributeName = aName;
		attributeValue = aValue;
		changedBy = cBy;		
	}

	public void setChangeDate(String date)
	{
		changedDate = date;
	}
	
	public void setAttributeName(String attrName)
	{
		attributeName = attrName;
	}
	
	public void setAttributeValue(String attrValue)
	{
		attributeValue = attrValue;
	}
	
	public void setChangedBy(String name)
	{
		changedBy = name;
	}
	
	public String getChangeDate()
	{
		return changedDate;
	}
	
	public String getAttributeName()
	{
		return attributeName;
	}
	
	public String getAttributeValue()
	{
		return attributeValue;
	}
	
	public String getChangedBy()
	{
		return changedBy;
	}
}
