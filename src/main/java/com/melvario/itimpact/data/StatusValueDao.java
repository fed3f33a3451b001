package com.melvario.itimpact.data;

/**
 * The DAO of T_StatusValue that DaoFactory hands out.
 */
public interface StatusValueDao extends TableDao<StatusValue, StatusValueSet>
{
	/**
	 * Returns a StatusValueSet, so each status value is held under its id.
	 */
	StatusValueSet getAllStatuses();
}
