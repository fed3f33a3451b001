package com.melvario.itimpact.data;

import com.melvario.platform.exception.DatabaseException;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * The shared base of the Base*DatabaseDao classes: reads and writes the rows of T_<Name> as value
 * objects of type T, each column C_<Property> through the object's getProperty/isProperty and
 * setProperty methods. The Set S of a query holds the objects by their key (see getKey), and its
 * highest id is the largest of those keys that are numbers.
 */
public abstract class BaseTableDatabaseDao<T, S extends MelvarioObjectSet<? super T>> extends TableDatabaseDao
	implements TableDao<T, S>
{
	private final Class<T> type;
	private final Class<S> setType;
	/**
	 * Both are filled once by resolveAccessors and indexed like getProperties. They are volatile
	 * so other threads see the arrays once they are published.
	 */
	private volatile Method[] getters = null;
	private volatile Method[] setters = null;

	/**
	 * ids names the id columns in order and others the remaining columns. T needs a getter and
	 * setter for each, which is checked on first use, not here.
	 */
	protected BaseTableDatabaseDao(Class<T> type, Class<S> setType, String name, String[] ids, String... others)
	{
		super(name, ids, others);
		this.type = type;
		this.setType = setType;
	}

	public S findAll()
	{
		// An empty where clause with no parameters selects every row of the table.
		return find("", null);
	}

	public S find(String whereClause, String[] params)
	{
		// Keys come from getKey. An id such as "000000000042" raises the highest id to 42, while
		// one such as "A1" is skipped.
		S set = newInstance(setType);
		for (T object : findList(whereClause, params))
		{
			String id = getKey(object);
			set.add(id, object);
			try
			{
				long number = Long.parseLong(id.trim());
				if (number > set.getHighestID())
				{
					set.setHighestID(number);
				}
			}
			catch (NumberFormatException e)
			{
				// an id that is no number does not count for the highest id
			}
		}
		return set;
	}

	public List<T> findList(String whereClause, String[] params)
	{
		// A null where clause counts as none. Otherwise it is appended as it is after a space, so
		// it carries its own keywords.
		String sql = getSelectSql() + " " + (whereClause == null ? "" : whereClause);
		return getJdbcTemplate().query(sql, params, new RowMapper<T>()
		{
			public T mapRow(ResultSet rs, int rowNum) throws SQLException
			{
				T object = newInstance(type);
				readResult(object, rs);
				return object;
			}
		});
	}

	/**
	 * Returns the row with these id values, given in the order of the id columns, or null.
	 */
	public T findById(String... ids)
	{
		// When the ids match more than one row, only the first row is returned.
		List<T> list = findList(getIdClause(), ids);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Returns the stored row with the ids of the given object, or null when there is none.
	 */
	public T findById(T object)
	{
		return findById(getIds(object));
	}

	public int insert(T object)
	{
		// Writes every column, ids included, in getProperties order; values[i] belongs to the i-th
		// question mark.
		String[] properties = getProperties();
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		Object[] values = new Object[properties.length];
		for (int i = 0; i < properties.length; i++)
		{
			columns.append(i == 0 ? "" : ", ").append(column(properties[i]));
			marks.append(i == 0 ? "?" : ", ?");
			values[i] = get(object, i);
		}
		return getJdbcTemplate().update("INSERT INTO " + getTableName() + " (" + columns + ") VALUES (" + marks + ")", values);
	}

	/**
	 * Writes every column that is no id column to the row with the object's ids.
	 */
	public int update(T object)
	{
		String[] properties = getProperties();
		int idCount = getIdProperties().length;
		StringBuilder sql = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
		Object[] values = new Object[properties.length];
		// The first idCount properties are the id columns: they go to the WHERE clause, not to the
		// SET list.
		for (int i = idCount; i < properties.length; i++)
		{
			sql.append(i == idCount ? "" : ", ").append(column(properties[i])).append(" = ?");
			values[i - idCount] = get(object, i);
		}
		// The ids fill the tail of values to match the id clause's marks. E.g. with 2 ids and 44
		// properties, the SET values take 0..41 and the ids take 42..43.
		System.arraycopy(getIds(object), 0, values, properties.length - idCount, idCount);
		return getJdbcTemplate().update(sql.append(getIdClause()).toString(), values);
	}

	public int delete(T object)
	{
		return delete(getIds(object));
	}

	/**
	 * Deletes the row with these id values, after the rows that depend on it
	 * (see deleteDependencies).
	 */
	public int delete(String... ids)
	{
		// Only tables with one to three id columns get a deleteDependencies call; with more, only
		// the row itself is deleted.
		if (ids.length == 1)
		{
			deleteDependencies(ids[0]);
		}
		else if (ids.length == 2)
		{
			deleteDependencies(ids[0], ids[1]);
		}
		else if (ids.length == 3)
		{
			deleteDependencies(ids[0], ids[1], ids[2]);
		}
		// This runs after deleteDependencies, so the rows that refer to this one are handled
		// first.
		return getJdbcTemplate().update("DELETE FROM " + getTableName() + getIdClause(), (Object[])ids);
	}

	/**
	 * Removes what refers to the row of a table with one id column before the row is deleted; a
	 * table that others refer to overrides it.
	 */
	protected void deleteDependencies(String id)
	{
		// no other rows refer to this table's rows
	}

	/** As deleteDependencies(String), for a table with two id columns. */
	protected void deleteDependencies(String id1, String id2)
	{
		// no other rows refer to this table's rows
	}

	/** As deleteDependencies(String), for a table with three id columns. */
	protected void deleteDependencies(String id1, String id2, String id3)
	{
		// no other rows refer to this table's rows
	}

	/**
	 * The key of the object in the Sets that find returns: the value of the last id column.
	 */
	protected String getKey(T object)
	{
		// String.valueOf turns a null id into the text "null".
		return String.valueOf(get(object, getIdProperties().length - 1));
	}

	/**
	 * "SELECT C_a, C_b, ... FROM T_<Name>", the columns in the order of getProperties, so that
	 * readResult can read them by position.
	 */
	protected String getSelectSql()
	{
		String[] properties = getProperties();
		StringBuilder sb = new StringBuilder("SELECT ");
		for (int i = 0; i < properties.length; i++)
		{
			sb.append(i == 0 ? "" : ", ").append(column(properties[i]));
		}
		return sb.append(" FROM ").append(getTableName()).toString();
	}

	/**
	 * Sets the object's properties from the current row, column i + 1 to property i. A NULL
	 * column leaves the property at the object's initial value (the data objects start their
	 * strings as "", which their callers rely on).
	 */
	protected void readResult(T object, ResultSet rs) throws SQLException
	{
		// The accessors are resolved lazily, so a missing accessor shows up on the first read or
		// write.
		resolveAccessors();
		for (int i = 0; i < setters.length; i++)
		{
			Class<?> propertyType = setters[i].getParameterTypes()[0];
			// Column i + 1 is converted to the setter's parameter type. SQL NULL gives null, and
			// the setter is then not called.
			Object value = JdbcUtils.getResultSetValue(rs, i + 1, propertyType);
			if (value != null)
			{
				try
				{
					setters[i].invoke(object, value);
				}
				catch (Exception e)
				{
					// Reflection failures, including a setter that throws, surface as
					// DatabaseException.
					throw new DatabaseException(e);
				}
			}
		}
	}

	private String getIdClause()
	{
		return getWhereClause(getIdProperties().length);
	}

	private String[] getIds(T object)
	{
		String[] ids = new String[getIdProperties().length];
		for (int i = 0; i < ids.length; i++)
		{
			Object value = get(object, i);
			// A null id stays null here, unlike in getKey.
			ids[i] = value == null ? null : value.toString();
		}
		return ids;
	}

	private Object get(T object, int index)
	{
		resolveAccessors();
		try
		{
			return getters[index].invoke(object);
		}
		catch (Exception e)
		{
			throw new DatabaseException(e);
		}
	}

	/**
	 * The property of the value object that the column C_<column> holds: the same name, unless a
	 * table whose class names it otherwise overrides this.
	 */
	protected String getPropertyName(String column)
	{
		return column;
	}

	/**
	 * Finds each property's getter (getX, or isX) and the setter that takes the getter's type.
	 */
	private synchronized void resolveAccessors()
	{
		// setters is assigned last, so non-null setters means getters is ready too.
		if (setters != null)
		{
			return;
		}
		String[] properties = getProperties();
		Method[] g = new Method[properties.length];
		Method[] s = new Method[properties.length];
		for (int i = 0; i < properties.length; i++)
		{
			// getPropertyName changes only the accessor names; the SQL keeps the column name.
			String property = getPropertyName(properties[i]);
			try
			{
				try
				{
					g[i] = type.getMethod("get" + property);
				}
				catch (NoSuchMethodException e)
				{
					g[i] = type.getMethod("is" + property);
				}
				// The setter must take exactly the getter's return type, e.g. setX(boolean) for
				// isX().
				s[i] = type.getMethod("set" + property, g[i].getReturnType());
			}
			catch (NoSuchMethodException e)
			{
				// This is thrown from the first call that needs the accessors, not from the
				// constructor.
				throw new IllegalStateException(type.getName() + " has no getter and setter for " + property, e);
			}
		}
		getters = g;
		setters = s;
	}

	private static <X> X newInstance(Class<X> c)
	{
		try
		{
			// Needs a no-argument constructor it can reach; any failure is wrapped in
			// DatabaseException.
			return c.getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			throw new DatabaseException(e);
		}
	}
}
