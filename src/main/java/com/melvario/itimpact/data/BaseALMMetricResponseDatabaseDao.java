/*
 * Maps ALMMetricResponse objects to T_ALMMetricResponse for the ALMMetricResponseDao interface.
 */
package com.melvario.itimpact.data;

/**
 * T_ALMMetricResponse: the response of an ALM metric question.
 */
public abstract class BaseALMMetricResponseDatabaseDao extends BaseTableDatabaseDao<ALMMetricResponse, ALMMetricResponseSet>
	implements ALMMetricResponseDao
{
	protected BaseALMMetricResponseDatabaseDao()
	{
		// LegaQuestionId is the only key column and Response the single value column.
		super(ALMMetricResponse.class, ALMMetricResponseSet.class, "ALMMetricResponse", new String[] {"LegaQuestionId"},
			"Response");
	}
}
