package com.melvario.itimpact.data;

/**
 * The DAO of T_ResourceFilter that DaoFactory hands out.
 */
public interface ResourceFilterDao extends TableDao<ResourceFilter, ResourceFilterSet>
{
	/**
	 * Selects by user, since each filter carries its own userId.
	 */
	ResourceFilterSet findByUserId(String userId);
}
