package com.melvario.itimpact.data;

/**
 * The DAO of T_LegaCustomResponse that DaoFactory hands out.
 */
public interface LegaCustomResponseDao extends TableDao<LegaCustomResponse, LegaCustomResponseSet>
{
	/**
	 * The custom responses of one question, looked up by its legaQuestionId.
	 */
	LegaCustomResponseSet findByQuestionId(String legaQuestionId);
}
