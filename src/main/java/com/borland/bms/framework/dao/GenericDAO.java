/*
 * Declares the data-access contract for one entity type I: saving, lookup by id or by a unique
 * name, matching on field equality or LIKE patterns, counting, aggregating, deleting by field
 * values, and session control. Many methods take parallel arrays, where fieldNames[i] pairs with
 * values[i]. Finders return lists of I, counts return long, and the deleteBy methods return the
 * number of rows removed.
 */
package com.borland.bms.framework.dao;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Date;
import java.util.List;

public interface GenericDAO<I> {
	
	//	CRUD Operations

	public void create(I o);

	// Finders
	public abstract I findById(Serializable id);

	public abstract I findByUniqueName(String name);

	public abstract List<I> findAll();

	/**
	 * Every property in orderBys is sorted in the same direction, and earlier entries take
	 * precedence over later ones.
	 */
	public abstract List<I> findAll(final String[] orderBys, final boolean isAscending);

	public abstract List<I> findBy(String fieldName, Date value);

	public abstract List<I> findBy(String fieldName, String value);
	
	public abstract List<I> findByLike(final String[] fieldNames, final String[] values);
	
	public abstract List<I> findByLike(final String fieldName, final String value);
	
	public abstract List<I> findBy(final String[] fieldNames, final String[] values);

	/**
	 * isAnd chooses whether the field/value pairs must all match or whether any one of them is
	 * enough.
	 */
	public abstract List<I> findBy(final String[] fieldNames, final String[] values, final boolean isAnd);

	public abstract void flush();
	
	public abstract List<I> findBy(final String[] fieldNames, final String[] values,
			final String[] orderBys, final boolean isAscending);

	public long getCountBy();

	public long getCountBy(String fieldName, String value);

	public long getCountBy(final String[] fieldNames, final String[] values);

	/**
	 * aggregateType selects the aggregate, such as MAX or SUM, that is computed over
	 * aggregateField for rows matching the criteria.
	 */
	public List<Object> getAggregate(String aggregateType, String aggregateField, String[] critFieldNames,
			String[] values);

	public List<Object> getAggregateByLike(String aggregateType, String aggregateField, String critFieldName,
			String value);	

	public I makePersistent(I entity);

	public void evictFromSession(I entity);

	public int deleteBy(String fieldName, String value);

	public void delete(I order);

	public int deleteBy(final String[] fieldNames, final String[] values);

	public int deleteBy(String fieldName, int value);

	public int deleteBy(final String[] fieldNames, final int[] values);

	public void delete(List<I> elements);

	public Connection getSessionConnection();

	public void flushAndClearSession();
}
