/*
 * Tests the expressions in the order they were added, stopping at the first one not met; with none
 * added it is met.
 */
package com.melvario.search;

/**
 * Met when every expression is met.
 */
public class Conjunction extends Junction
{
	@Override
	public boolean evaluate(Object bean) throws EvaluationException
	{
		for (Expression e : getExpressions()) {
			if (!e.evaluate(bean)) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected String getOperator()
	{
		return "AND";
	}
}
