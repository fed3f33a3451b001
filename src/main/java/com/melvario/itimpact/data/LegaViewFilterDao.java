package com.melvario.itimpact.data;

/**
 * The DAO of T_LegaViewFilter that DaoFactory hands out.
 */
public interface LegaViewFilterDao extends TableDao<LegaViewFilter, LegaViewFilterSet>
{
	LegaViewFilterSet findByUserId(String userId);

	/**
	 * Needs both ids: filters are looked up by user as well as by filter id.
	 */
	LegaViewFilter findByUserIdFilterId(String userId, String viewFilterId);

	LegaViewFilterSet getAllGlobalViewFilters();
}
