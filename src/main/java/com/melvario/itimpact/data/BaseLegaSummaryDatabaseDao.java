package com.melvario.itimpact.data;

/**
 * T_LegaSummary: the summed up answer of each question of a project.
 */
public abstract class BaseLegaSummaryDatabaseDao extends BaseTableDatabaseDao<LegaSummary, LegaSummarySet>
	implements LegaSummaryDao
{
	protected BaseLegaSummaryDatabaseDao()
	{
		// Keyed by project and question, so each question of a project has at most one summary
		// row.
		super(LegaSummary.class, LegaSummarySet.class, "LegaSummary", new String[] {"ProjectId", "LegaQuestionId"},
			"Summary", "FormattedSummary", "CurrencyCode", "LegaCustomResponseId", "ProjectInfoComputed");
	}
}
