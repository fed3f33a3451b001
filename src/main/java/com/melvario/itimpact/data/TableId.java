/*
 * One id counter row: a table's name and the next id to hand out for it.
 * TableIdDao.postInitTableIds raises that id above the highest id the table holds.
 */
package com.melvario.itimpact.data;

public class TableId extends DataObject
{
	private long nextId;
	private String tableName = "";

	public long getNextId()
	{
		return nextId;
	}

	public void setNextId(long nextId)
	{
		this.nextId = nextId;
	}

	public String getTableName()
	{
		return tableName;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}
}
