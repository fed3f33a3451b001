/*
 * Maps questions onto their table keyed by LegaQuestionId, with sixteen columns for text, HTML,
 * instructions, response and summary types, flags, access and display list.
 */
package com.melvario.itimpact.data;

/**
 * T_LegaQuestion: the questions.
 */
public abstract class BaseLegaQuestionDatabaseDao extends BaseTableDatabaseDao<LegaQuestion, LegaQuestionSet>
	implements LegaQuestionDao
{
	protected BaseLegaQuestionDatabaseDao()
	{
		super(LegaQuestion.class, LegaQuestionSet.class, "LegaQuestion", new String[] {"LegaQuestionId"},
			"Question", "QuestionHtml", "Instructions", "LegaResponseTypeId", "LegaSummaryTypeId",
			"SummaryLabel", "Tag", "NotUsed", "AnsweredAbove", "Formatting", "Required", "ReadOnly",
			"HasHtml", "IncludeInViews", "Access", "DisplayList");
	}
}
