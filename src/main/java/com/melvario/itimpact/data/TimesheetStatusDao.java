package com.melvario.itimpact.data;

/**
 * The DAO of T_TimesheetStatus that DaoFactory hands out.
 */
public interface TimesheetStatusDao extends TableDao<TimesheetStatus, TimesheetStatusSet>
{
}
