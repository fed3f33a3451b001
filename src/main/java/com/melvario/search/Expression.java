package com.melvario.search;

/**
 * A search condition. It is tested on a bean in memory (evaluate) or turned into a SQL
 * condition (queryString) in which each field name stands where the caller puts its column.
 */
public abstract class Expression
{
	/**
	 * Whether the bean meets the condition.
	 */
	public abstract boolean evaluate(Object bean) throws EvaluationException;

	/**
	 * The condition as SQL, with the field names in place of the columns.
	 */
	public abstract String queryString();
}
