package com.melvario.itimpact.data;

import java.util.List;

/**
 * What every DAO of one table T_<Name> offers: rows are value objects, read by a where clause or
 * by their id columns (one to three), and returned one by one, in a List or in a Set.
 */
public interface TableDao<T, S extends MelvarioObjectSet<? super T>>
{
	S findAll();

	/**
	 * The params fill the clause's ? marks in order.
	 */
	S find(String whereClause, String[] params);

	List<T> findList(String whereClause, String[] params);

	/**
	 * Takes the id values in the order of the table's id columns.
	 */
	T findById(String... ids);

	T findById(T object);

	int insert(T object);

	int update(T object);

	int update(String setAndWhereClause, String[] params);

	int delete(T object);

	int delete(String... ids);

	int delete(String whereClause, String[] params);

	String getNextId();
}
