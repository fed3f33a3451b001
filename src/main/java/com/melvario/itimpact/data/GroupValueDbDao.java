package com.melvario.itimpact.data;

/**
 * Deletes a group's row from the database (with what refers to it); GroupValueRepository keeps
 * the groups in memory.
 */
public interface GroupValueDbDao
{
	/**
	 * Returns an int result, and what that count means is left to the implementing DAO.
	 */
	int delete(GroupValue groupValue);
}
