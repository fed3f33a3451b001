/*
 * Describes one condition element that can appear in a condition group: its element id, its group
 * id, a custom name and a displayed name, each text starting as "".
 * PolicyConditionElementDomainDao.findByConditionGroupId returns the elements of one group by that
 * conditionGroupId.
 */
package com.melvario.itimpact.data;

public class PolicyConditionElementDomain extends DataObject
{
	private String conditionElementId = "";
	private String conditionGroupId = "";
	private String customName = "";
	private String displayedName = "";

	public String getConditionElementId()
	{
		return conditionElementId;
	}

	public void setConditionElementId(String conditionElementId)
	{
		this.conditionElementId = conditionElementId;
	}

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
}
