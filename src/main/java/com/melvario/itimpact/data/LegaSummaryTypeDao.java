package com.melvario.itimpact.data;

/**
 * The DAO of T_LegaSummaryType that DaoFactory hands out.
 */
public interface LegaSummaryTypeDao extends TableDao<LegaSummaryType, LegaSummaryTypeSet>
{
	/**
	 * Returns every row of T_LegaSummaryType as one set.
	 */
	LegaSummaryTypeSet getAllSummaryTypes();
}
