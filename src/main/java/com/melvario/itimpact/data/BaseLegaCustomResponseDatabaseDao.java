/*
 * Maps the answers a question offers onto their table; the key pairs LegaQuestionId with
 * LegaCustomResponseId, so a response is found by question and response id together.
 */
package com.melvario.itimpact.data;

/**
 * T_LegaCustomResponse: the answers a question offers.
 */
public abstract class BaseLegaCustomResponseDatabaseDao extends BaseTableDatabaseDao<LegaCustomResponse, LegaCustomResponseSet>
	implements LegaCustomResponseDao
{
	protected BaseLegaCustomResponseDatabaseDao()
	{
		super(LegaCustomResponse.class, LegaCustomResponseSet.class, "LegaCustomResponse", new String[] {"LegaQuestionId", "LegaCustomResponseId"},
			"Response", "Score", "Icon");
	}
}
