package com.melvario.itimpact.data;

/**
 * The DAO of T_ResourceStatus that DaoFactory hands out.
 */
public interface ResourceStatusDao extends TableDao<ResourceStatus, ResourceStatusSet>
{
	/**
	 * Returns a ResourceStatusSet, so each status is held under its id.
	 */
	ResourceStatusSet getAllResourceStatuses();
}
