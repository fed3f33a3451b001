package com.melvario.itimpact.data;

/**
 * The DAO of T_ResourceCalendar that DaoFactory hands out.
 */
public interface ResourceCalendarDao extends TableDao<ResourceCalendar, ResourceCalendarSet>
{
	/** Every calendar but the built-in five and seven day ones. */
	ResourceCalendarSet getAllCalendars();
}
