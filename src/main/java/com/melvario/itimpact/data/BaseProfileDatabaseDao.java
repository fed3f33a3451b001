/*
 * Ties Profile rows to their table with UserId as the sole id column.
 */
package com.melvario.itimpact.data;

/**
 * T_Profile: the personal data of each user.
 */
public abstract class BaseProfileDatabaseDao extends BaseTableDatabaseDao<Profile, ProfileSet>
	implements ProfileDao
{
	protected BaseProfileDatabaseDao()
	{
		// Fourteen further columns follow, covering name, email, department, manager, cost center,
		// skill class, calendar, labor rate, currency and locale.
		super(Profile.class, ProfileSet.class, "Profile", new String[] {"UserId"},
			"FirstName", "MiddleInitial", "LastName", "EmailAddress", "DepartmentId", "ManagerId",
			"CostCenterId", "SkillClassId", "CalendarId", "LaborRate", "CurrencyCode", "CurrencyLR",
			"CurrencyMode", "Locale");
	}
}
