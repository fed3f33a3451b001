package com.melvario.itimpact.data;

/**
 * T_LegaResponse: the users' answers to the questions of a project; the Sets hold them by question
 * id and user id.
 */
public abstract class BaseLegaResponseDatabaseDao extends BaseTableDatabaseDao<LegaResponse, LegaResponseSet>
	implements LegaResponseDao
{
	protected BaseLegaResponseDatabaseDao()
	{
		super(LegaResponse.class, LegaResponseSet.class, "LegaResponse", new String[] {"ProjectId", "LegaQuestionId", "UserId"},
			"TimeStamp", "Response", "CurrencyCode");
	}

	protected String getKey(LegaResponse object)
	{
		// Joined with no separator: question "Q1" and user "U7" give "Q1U7". ProjectId stays out,
		// though it is in the table key.
		return object.getLegaQuestionId() + object.getUserId();
	}
}
