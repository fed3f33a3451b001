package com.melvario.itimpact.data;

/**
 * The DAO of T_LegaFilterAxes that DaoFactory hands out.
 */
public interface LegaFilterAxesDao extends TableDao<LegaFilterAxes, LegaFilterAxesSet>
{
	/**
	 * A single object for the user, not a set.
	 */
	LegaFilterAxes findByUserId(String userId);
}
