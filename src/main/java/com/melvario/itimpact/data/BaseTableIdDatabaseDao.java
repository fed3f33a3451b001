package com.melvario.itimpact.data;

/**
 * T_TableId: the last id given out for each table, by the table's name without "T_".
 */
public abstract class BaseTableIdDatabaseDao extends BaseTableDatabaseDao<TableId, TableIdSet>
	implements TableIdDao
{
	protected BaseTableIdDatabaseDao()
	{
		// TableName is the only id and NextId the one other column.
		super(TableId.class, TableIdSet.class, "TableId", new String[] {"TableName"}, "NextId");
	}

	/**
	 * The number an id stands for, e.g. 42 for "000000000042".
	 */
	protected long stringToId(String id)
	{
		// Throws NumberFormatException when the id is not a number.
		return Long.parseLong(id.trim());
	}
}
