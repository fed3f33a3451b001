package com.melvario.itimpact.data;

/**
 * The TableId objects, held by their id.
 */
public class TableIdSet extends MelvarioObjectSet<TableId>
{
	/**
	 * The key comes from the caller; nothing here reads the object's tableName.
	 */
	public void addTableId(String id, TableId object)
	{
		add(id, object);
	}
}
