package com.melvario.itimpact.data;

import java.util.List;

/**
 * A table with values that are lists kept in link tables: T_<Link> has the id columns of this
 * table and one value column, a row per value. The value objects hold such a list as its values
 * separated by commas.
 */
public abstract class LinkedTableDatabaseDao<T, S extends MelvarioObjectSet<T>> extends BaseTableDatabaseDao<T, S>
{
	protected LinkedTableDatabaseDao(Class<T> type, Class<S> setType, String name, String[] ids, String... others)
	{
		super(type, setType, name, ids, others);
	}

	/**
	 * The values T_<link> holds for the row with these ids (in the order of the id columns),
	 * separated by commas.
	 */
	protected String readLinks(String link, String valueProperty, String[] ids)
	{
		List<String> values = getJdbcTemplate().queryForList("SELECT " + column(valueProperty) + " FROM T_" + link
			+ getLinkClause(), String.class, (Object[])ids);
		StringBuilder sb = new StringBuilder();
		for (String value : values)
		{
			sb.append(sb.length() == 0 ? "" : ",").append(value);
		}
		return sb.toString();
	}

	/**
	 * Makes T_<link> hold exactly the values of the comma separated list for the row with these
	 * ids; empty values are left out.
	 */
	protected void writeLinks(String link, String valueProperty, String[] ids, String values)
	{
		getJdbcTemplate().update("DELETE FROM T_" + link + getLinkClause(), (Object[])ids);
		if (values == null)
		{
			return;
		}
		String[] idProperties = getIdProperties();
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (String id : idProperties)
		{
			columns.append(column(id)).append(", ");
			marks.append("?, ");
		}
		String sql = "INSERT INTO T_" + link + " (" + columns + column(valueProperty) + ") VALUES (" + marks + "?)";
		for (String value : values.split(","))
		{
			if (value.trim().length() > 0)
			{
				Object[] row = new Object[ids.length + 1];
				System.arraycopy(ids, 0, row, 0, ids.length);
				row[ids.length] = value.trim();
				getJdbcTemplate().update(sql, row);
			}
		}
	}

	private String getLinkClause()
	{
		StringBuilder sb = new StringBuilder();
		for (String id : getIdProperties())
		{
			sb.append(sb.length() == 0 ? " WHERE " : " AND ").append(column(id)).append(" = ?");
		}
		return sb.toString();
	}
}
