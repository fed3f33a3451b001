package com.borland.bms.platform.customcategory.event;

/**
 * A skill class was changed; carries its id, name and rate.
 */
public class SkillClassChangedEvent extends CategoryEvent
{

	private final String rate;

	/**
	 * Carries the same fields as the added event, so a listener can read the new name and rate
	 * from either one.
	 */
	public SkillClassChangedEvent(String skillClassId, String name, String rate)
	{
		super(skillClassId, name);
		this.rate = rate;
	}

	public String getSkillClassId()
	{
		return getCategoryId();
	}

	public String getRate()
	{
		return rate;
	}
}
