package com.melvario.itimpact.data;

/**
 * The DAO of T_LegaSummary that DaoFactory hands out.
 */
public interface LegaSummaryDao extends TableDao<LegaSummary, LegaSummarySet>
{
	/**
	 * All summaries of one project, each naming its question.
	 */
	LegaSummarySet getLegaSummarySet(String projectId);
}
