package com.melvario.itimpact.data;

/**
 * The DAO of T_TableId that DaoFactory hands out.
 */
public interface TableIdDao extends TableDao<TableId, TableIdSet>
{
	/** Runs before the table ids are loaded at startup. */
	void preInitTableIds();

	/** Raises each table's next id above the highest id its table holds. */
	void postInitTableIds();

	/**
	 * Returns the counters as a TableIdSet, each held under its id.
	 */
	TableIdSet getAllTableIds();
}
