/*
 * Ties SummaryColumn rows to their table by the pair ViewId and LegaQuestionId; six further
 * columns give label, tooltip, position, type, data type and formatting.
 */
package com.melvario.itimpact.data;

/**
 * T_SummaryColumn: the columns of each view, by question.
 */
public abstract class BaseSummaryColumnDatabaseDao extends BaseTableDatabaseDao<SummaryColumn, SummaryColumnSet>
	implements SummaryColumnDao
{
	protected BaseSummaryColumnDatabaseDao()
	{
		super(SummaryColumn.class, SummaryColumnSet.class, "SummaryColumn",
			new String[] {"ViewId", "LegaQuestionId"},
			"Label", "Tooltip", "Position", "Type", "DataType", "Formatting");
	}
}
