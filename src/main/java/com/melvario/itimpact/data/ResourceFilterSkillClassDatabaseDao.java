package com.melvario.itimpact.data;

/**
 * T_ResourceFilterSkillClass: the skill classes a user's resource filter selects.
 */
public class ResourceFilterSkillClassDatabaseDao extends TableDatabaseDao
{
	public ResourceFilterSkillClassDatabaseDao()
	{
		// The table name without its T_ prefix; one skill class per row for a user's filter.
		super("ResourceFilterSkillClass", new String[] {"UserId", "FilterId", "SkillClassId"});
	}
}
