package com.melvario.itimpact.data;

import com.melvario.itimpact.dao.DatabaseDao;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.util.List;

/**
 * A DAO of one table T_<Name> whose columns are C_<Property>, the id columns first. It changes
 * rows by where clause; BaseTableDatabaseDao adds the rows as value objects. Link tables (such as
 * T_LegaFormRole) use this class directly: their last column holds the values of a list that
 * belongs to the row named by the other columns.
 */
public abstract class TableDatabaseDao extends DatabaseDao
{
	private final String name;
	private final String[] ids;
	private final String[] properties;
	/**
	 * getNextId needs this set first; it starts null.
	 */
	private BaseDatabaseDaoFactory databaseDaoFactory = null;

	/**
	 * properties holds the ids, then the others: ids {"ProjectId", "ComponentId"} with no others
	 * make both columns ids. Link tables pass every column as an id.
	 */
	protected TableDatabaseDao(String name, String[] ids, String... others)
	{
		this.name = name;
		this.ids = ids;
		this.properties = new String[ids.length + others.length];
		System.arraycopy(ids, 0, properties, 0, ids.length);
		System.arraycopy(others, 0, properties, ids.length, others.length);
	}

	public void setDatabaseDaoFactory(BaseDatabaseDaoFactory databaseDaoFactory)
	{
		this.databaseDaoFactory = databaseDaoFactory;
	}

	public BaseDatabaseDaoFactory getDatabaseDaoFactory()
	{
		return databaseDaoFactory;
	}

	protected String getTableName()
	{
		return "T_" + name;
	}

	/** The id properties, in the order findById and delete take their values. */
	protected String[] getIdProperties()
	{
		return ids;
	}

	/** Every column's property: the ids, then the others, in the order of getSelectSql. */
	protected String[] getProperties()
	{
		return properties;
	}

	protected static String column(String property)
	{
		return "C_" + CommonAdminHelper.getDBColumnName(property);
	}

	/**
	 * " WHERE C_a = ? AND C_b = ?" for the first count columns.
	 */
	protected String getWhereClause(int count)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++)
		{
			// A count of 0 gives "", a statement with no condition; a count above the number of
			// columns throws.
			sb.append(i == 0 ? " WHERE " : " AND ").append(column(properties[i])).append(" = ?");
		}
		return sb.toString();
	}

	/**
	 * For a link table: the values of the last column in the rows whose first columns hold these
	 * ids, separated by commas.
	 */
	public String readList(String... ids)
	{
		// The column read is the one after the ids: two ids read properties[2]. Rows come in the
		// database's order, as there is no ORDER BY; no rows give "".
		List<String> values = getJdbcTemplate().queryForList("SELECT " + column(properties[ids.length]) + " FROM "
			+ getTableName() + getWhereClause(ids.length), String.class, (Object[])ids);
		StringBuilder sb = new StringBuilder();
		for (String value : values)
		{
			sb.append(sb.length() == 0 ? "" : ",").append(value);
		}
		return sb.toString();
	}

	/**
	 * For a link table: makes the rows whose first columns hold these ids hold exactly the values of
	 * the comma separated list, a row per value; empty values are left out.
	 */
	public void writeList(String[] ids, String values)
	{
		// Deleting first makes the rows end as exactly the list; a null or blank list leaves none.
		getJdbcTemplate().update("DELETE FROM " + getTableName() + getWhereClause(ids.length), (Object[])ids);
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		// The <= takes in the value column too: two ids give three columns and "?, ?, ?".
		for (int i = 0; i <= ids.length; i++)
		{
			columns.append(i == 0 ? "" : ", ").append(column(properties[i]));
			marks.append(i == 0 ? "?" : ", ?");
		}
		String sql = "INSERT INTO " + getTableName() + " (" + columns + ") VALUES (" + marks + ")";
		// Values are trimmed, so "a, ,b" inserts a and b. A value listed twice is inserted twice.
		for (String value : values == null ? new String[0] : values.split(","))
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

	/**
	 * Takes the next id of this table from the factory's TableId counter (named like the table,
	 * without "T_").
	 */
	public String getNextId()
	{
		return databaseDaoFactory.getNextId(name);
	}

	/**
	 * Deletes the rows that the where clause picks, e.g. "WHERE C_UserId = ?", with its values.
	 */
	public int delete(String whereClause, String[] params)
	{
		// The clause is appended as given; an empty clause deletes every row of the table.
		return getJdbcTemplate().update("DELETE FROM " + getTableName() + " " + whereClause, (Object[])params);
	}

	/**
	 * Changes the rows as the clause says, e.g. "SET C_UserId = null WHERE C_UserId = ?".
	 */
	public int update(String setAndWhereClause, String[] params)
	{
		// The clause is appended as given after "UPDATE T_<Name> "; params fill its ? marks in
		// order.
		return getJdbcTemplate().update("UPDATE " + getTableName() + " " + setAndWhereClause, (Object[])params);
	}
}
