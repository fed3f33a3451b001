/*
 * Ties TimeBasedResponse rows to their table by LegaQuestionId alone. The first and last cell each
 * have a type and a date column, followed by the interval type and the specified cells.
 */
package com.melvario.itimpact.data;

/**
 * T_TimeBasedResponse: the cells of each time based question.
 */
public abstract class BaseTimeBasedResponseDatabaseDao extends BaseTableDatabaseDao<TimeBasedResponse, TimeBasedResponseSet>
	implements TimeBasedResponseDao
{
	protected BaseTimeBasedResponseDatabaseDao()
	{
		super(TimeBasedResponse.class, TimeBasedResponseSet.class, "TimeBasedResponse",
			new String[] {"LegaQuestionId"},
			"FirstCellType", "FirstCellDate", "LastCellType", "LastCellDate", "IntervalType",
			"SpecifiedCells");
	}
}
