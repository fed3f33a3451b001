package com.melvario.itimpact.data;

public class TypeValue extends DataObject
{
	private String templateIdList = "";
	private String typeId = "";
	private String typeValue = "";

	public String getTemplateIdList()
	{
		return templateIdList;
	}

	public void setTemplateIdList(String templateIdList)
	{
		this.templateIdList = templateIdList;
	}

	public String getTypeId()
	{
		return typeId;
	}

	public void setTypeId(String typeId)
	{
		this.typeId = typeId;
	}

	public String getTypeValue()
	{
		return typeValue;
	}

	public void setTypeValue(String typeValue)
	{
		this.typeValue = typeValue;
	}
}
