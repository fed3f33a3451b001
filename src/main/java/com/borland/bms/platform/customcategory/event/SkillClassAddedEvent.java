package com.borland.bms.platform.customcategory.event;

/**
 * A skill class was added; carries its id, name and rate.
 */
public class SkillClassAddedEvent extends CategoryEvent
{

	/**
	 * The rate is kept as the string passed in; nothing here parses or checks it.
	 */
	private final String rate;

	/**
	 * The skill class id is stored as the category id, and getSkillClassId reads it back from
	 * there.
	 */
	public SkillClassAddedEvent(String skillClassId, String name, String rate)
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
