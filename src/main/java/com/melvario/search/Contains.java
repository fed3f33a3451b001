package com.melvario.search;

import java.lang.reflect.Method;

/**
 * Met when the bean's field (read through its getter, "projectName" through getProjectName)
 * contains the check value; a field that holds an array is met when any element contains it.
 */
public class Contains extends Expression
{
	private final String fieldName;
	private final Comparable checkValue;
	private final boolean caseSensitive;

	public Contains(String fieldName, Comparable checkValue)
	{
		this(fieldName, checkValue, true);
	}

	public Contains(String fieldName, Comparable checkValue, boolean caseSensitive)
	{
		this.fieldName = fieldName;
		this.checkValue = checkValue;
		this.caseSensitive = caseSensitive;
	}

	public Comparable getCheckValue()
	{
		return checkValue;
	}

	@Override
	public boolean evaluate(Object bean) throws EvaluationException
	{
		Object value;
		try {
			// "projectName" maps to getProjectName, and only public no-argument getters are found.
			// An empty field name fails at charAt(0) and is also reported as EvaluationException.
			Method getter = bean.getClass().getMethod("get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1));
			value = getter.invoke(bean);
		} catch (Exception e) {
			throw new EvaluationException("Cannot read " + fieldName + " of " + bean.getClass().getName(), e);
		}
		// Only object arrays are searched element by element, and an empty one never matches.
		// Primitive arrays fall through to their toString.
		if (value instanceof Object[]) {
			for (Object element : (Object[]) value) {
				if (contains(element)) {
					return true;
				}
			}
			return false;
		}
		return contains(value);
	}

	private boolean contains(Object value)
	{
		// A null field value never matches.
		if (value == null) {
			return false;
		}
		String text = value.toString();
		String check = String.valueOf(checkValue);
		// Case-insensitive matching compares the upper-cased forms of both texts.
		return caseSensitive ? text.contains(check) : text.toUpperCase().contains(check.toUpperCase());
	}

	/**
	 * "fieldName LIKE '%value%'", the value in upper case unless the match is case sensitive
	 * (the caller then compares the upper case of the column) and its quotes doubled.
	 */
	@Override
	public String queryString()
	{
		// Doubling quotes keeps the value inside the SQL literal, so O'Brien becomes O''Brien.
		String check = String.valueOf(checkValue).replace("'", "''");
		return fieldName + " LIKE '%" + (caseSensitive ? check : check.toUpperCase()) + "%'";
	}
}
