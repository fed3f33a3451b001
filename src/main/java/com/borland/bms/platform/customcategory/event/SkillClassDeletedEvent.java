/*
 * Signals that a skill class was deleted; the name passed to the base is always null.
 */
package com.borland.bms.platform.customcategory.event;

/**
 * A skill class was deleted.
 */
public class SkillClassDeletedEvent extends CategoryEvent
{

	public SkillClassDeletedEvent(String skillClassId)
	{
		super(skillClassId, null);
	}

	public String getSkillClassId()
	{
		return getCategoryId();
	}
}
