package com.melvario.itimpact.data;

import java.util.ArrayList;
import java.util.List;

public class TypeValue extends DataObject
{
	private String templateIds = "";
	private String typeId = "";
	private String typeValue = "";

	/**
	 * The ids of the task templates that a new project of this type imports, in the order of
	 * getTemplateIds; empty ids are left out.
	 */
	public List<String> getTemplateIdList()
	{
		// A new list on each call, so a caller may change it without touching templateIds.
		List<String> ids = new ArrayList<String>();
		// A null list reads as empty instead of throwing. For example "a, ,b" gives [a, b], and ""
		// or ",," gives an empty list.
		for (String id : templateIds == null ? new String[0] : templateIds.split(","))
		{
			if (id.trim().length() > 0)
			{
				ids.add(id.trim());
			}
		}
		return ids;
	}

	/** The template ids separated by commas, as stored in C_TemplateIdList. */
	public String getTemplateIds()
	{
		return templateIds;
	}

	public void setTemplateIds(String templateIds)
	{
		this.templateIds = templateIds;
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
