package com.melvario.itimpact.data;

/**
 * The DAO of T_LegaResource that DaoFactory hands out.
 */
public interface LegaResourceDao extends TableDao<LegaResource, LegaResourceSet>
{
	/**
	 * Every setting at once. Pick one by its legaResourceId.
	 */
	LegaResourceSet getAllResources();
}
