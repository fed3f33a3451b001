/*
 * Holds a cell id with a flag and a value, all strings starting as "", so an unset field reads
 * empty instead of null.
 */
package com.melvario.itimpact.data;

public class TimeCell extends DataObject
{
	private String cellId = "";
	private String flag = "";
	private String value = "";

	public String getCellId()
	{
		return cellId;
	}

	public void setCellId(String cellId)
	{
		this.cellId = cellId;
	}

	public String getFlag()
	{
		return flag;
	}

	public void setFlag(String flag)
	{
		this.flag = flag;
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
