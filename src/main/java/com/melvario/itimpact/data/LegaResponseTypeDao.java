package com.melvario.itimpact.data;

/**
 * The DAO of T_LegaResponseType that DaoFactory hands out.
 */
public interface LegaResponseTypeDao extends TableDao<LegaResponseType, LegaResponseTypeSet>
{
	/**
	 * Every response type at once, not filtered by question.
	 */
	LegaResponseTypeSet getAllResponseTypes();
}
