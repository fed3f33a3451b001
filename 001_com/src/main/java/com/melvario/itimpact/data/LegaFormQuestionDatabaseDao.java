package com.melvario.itimpact.data;

/**
 * T_LegaFormQuestion: the questions of a form.
 */
public class LegaFormQuestionDatabaseDao extends TableDatabaseDao
{
	public LegaFormQuestionDatabaseDao()
	{
		super("LegaFormQuestion", new String[] {"LegaFormId", "LegaQuestionId"});
	}
}
