/*
 * Describes one condition group: its id, a custom name, a displayed name and a lookup name, each
 * text starting as "". PolicyConditionGroupDomainDao.getAllPolicyConditionGroupDomains returns
 * every group in one call, and condition element domains carry the same conditionGroupId field.
 */
package com.melvario.itimpact.data;

public class PolicyConditionGroupDomain extends DataObject
{
	private String conditionGroupId = "";
	private String customName = "";
	private String displayedName = "";
	private String lookupName = "";

	public String getConditionGroupId()
	{
		return conditionGroupId;
	}

	public void setConditionGroupId(String conditionGroupId)
	{
		this.conditionGroupId = conditionGroupId;
	}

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

	public String getLookupName()
	{
		return lookupName;
	}

	public void setLookupName(String lookupName)
	{
		this.lookupName = lookupName;
	}
}
