/*
 * Pairs an attribute id with a value, both strings that read as "" until set; TempoDataDao and
 * TempoDataSet are typed on it.
 */
package com.melvario.itimpact.data;

public class TempoData extends DataObject
{
	private String attributeId = "";
	private String value = "";

	public String getAttributeId()
	{
		return attributeId;
	}

	public void setAttributeId(String attributeId)
	{
		this.attributeId = attributeId;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
