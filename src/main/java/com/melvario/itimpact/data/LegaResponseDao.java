package com.melvario.itimpact.data;

/**
 * The DAO of T_LegaResponse that DaoFactory hands out.
 */
public interface LegaResponseDao extends TableDao<LegaResponse, LegaResponseSet>
{
	LegaResponseSet getLegaResponseSet(String projectId);

	/**
	 * Takes a question id alone, with no project or user given.
	 */
	void deleteLegaResponsesByQuestionId(String legaQuestionId);

	void deleteLegaResponsesByUserId(String userId);
}
