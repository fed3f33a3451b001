/*
 * Maps core data attributes onto their table keyed by LegaQuestionId; the key and all sixteen data
 * columns match, name for name and in the same order, those the question table uses.
 */
package com.melvario.itimpact.data;

/**
 * T_LegaCoreData: the core data attributes, by their question id.
 */
public abstract class BaseLegaCoreDataDatabaseDao extends BaseTableDatabaseDao<LegaCoreData, LegaCoreDataSet>
	implements LegaCoreDataDao
{
	protected BaseLegaCoreDataDatabaseDao()
	{
		super(LegaCoreData.class, LegaCoreDataSet.class, "LegaCoreData", new String[] {"LegaQuestionId"},
			"Question", "QuestionHtml", "Instructions", "LegaResponseTypeId", "LegaSummaryTypeId",
			"SummaryLabel", "Tag", "NotUsed", "AnsweredAbove", "Formatting", "Required", "ReadOnly",
			"HasHtml", "IncludeInViews", "Access", "DisplayList");
	}
}
