package com.melvario.itimpact.data;

/**
 * The DAO of T_UserCapacity that DaoFactory hands out.
 */
public interface UserCapacityDao extends TableDao<UserCapacity, UserCapacitySet>
{
	/**
	 * Returns the capacity periods of one user, each held by its id.
	 */
	UserCapacitySet findByUserId(String userId);
}
