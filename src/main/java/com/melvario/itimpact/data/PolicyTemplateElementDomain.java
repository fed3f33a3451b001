/*
 * Describes one template element that can appear in a template group: its element id, its group
 * id, a custom name and a displayed name, each text starting as "".
 * PolicyTemplateElementDomainDao.findByTemplateGroupId returns the elements of one group by that
 * templateGroupId.
 */
package com.melvario.itimpact.data;

public class PolicyTemplateElementDomain extends DataObject
{
	private String customName = "";
	private String displayedName = "";
	private String templateElementId = "";
	private String templateGroupId = "";

	public String getCustomName()
	{
		return customName;
	}

	public void setCustomName(String customName)
	{
		this.customName = customName;
	}

	public String getDisplayedName()
	{
		return displayedName;
	}

	public void setDisplayedName(String displayedName)
	{
		this.displayedName = displayedName;
	}

	public String getTemplateElementId()
	{
		return templateElementId;
	}

	public void setTemplateElementId(String templateElementId)
	{
		this.templateElementId = templateElementId;
	}

	public String getTemplateGroupId()
	{
		return templateGroupId;
	}

	public void setTemplateGroupId(String templateGroupId)
	{
		this.templateGroupId = templateGroupId;
	}
}
