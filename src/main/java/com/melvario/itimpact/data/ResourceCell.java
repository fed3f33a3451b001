/*
 * Holds one cell of a resource grid as nine text fields, each starting as "". These are a capacity
 * and its colour, comments, an id, two tags and three values. No field is parsed or checked here.
 */
package com.melvario.itimpact.data;

public class ResourceCell extends DataObject
{
	private String cellCapacity = "";
	private String cellCapacityColor = "";
	private String cellComments = "";
	/**
	 * The cell id is a plain string field, and nothing in this class derives it from the other
	 * fields or checks it.
	 */
	private String cellId = "";
	private String cellTag1 = "";
	private String cellTag2 = "";
	/**
	 * The three cell values are independent strings, so setting one leaves the other two
	 * unchanged.
	 */
	private String cellValue = "";
	private String cellValue2 = "";
	private String cellValue3 = "";

	public String getCellCapacity()
	{
		return cellCapacity;
	}

	public void setCellCapacity(String cellCapacity)
	{
		this.cellCapacity = cellCapacity;
	}

	public String getCellCapacityColor()
	{
		return cellCapacityColor;
	}

	public void setCellCapacityColor(String cellCapacityColor)
	{
		this.cellCapacityColor = cellCapacityColor;
	}

	public String getCellComments()
	{
		return cellComments;
	}

	public void setCellComments(String cellComments)
	{
		this.cellComments = cellComments;
	}

	public String getCellId()
	{
		return cellId;
	}

	public void setCellId(String cellId)
	{
		this.cellId = cellId;
	}

	public String getCellTag1()
	{
		return cellTag1;
	}

	public void setCellTag1(String cellTag1)
	{
		this.cellTag1 = cellTag1;
	}

	public String getCellTag2()
	{
		return cellTag2;
	}

	public void setCellTag2(String cellTag2)
	{
		this.cellTag2 = cellTag2;
	}

	public String getCellValue()
	{
		return cellValue;
	}

	public void setCellValue(String cellValue)
	{
		this.cellValue = cellValue;
	}

	public String getCellValue2()
	{
		return cellValue2;
	}

	public void setCellValue2(String cellValue2)
	{
		this.cellValue2 = cellValue2;
	}

	public String getCellValue3()
	{
		return cellValue3;
	}

	public void setCellValue3(String cellValue3)
	{
		this.cellValue3 = cellValue3;
	}
}
