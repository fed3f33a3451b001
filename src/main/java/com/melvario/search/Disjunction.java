/*
 * Tests the expressions in the order they were added, stopping at the first one met; with none
 * added it is not met.
 */
package com.melvario.search;

/**
 * Met when any expression is met.
 */
public class Disjunction extends Junction
{
	@Override
	public boolean evaluate(Object bean) throws EvaluationException
	{
		for (Expression e : getExpressions()) {
			if (e.evaluate(bean)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected String getOperator()
	{
		return "OR";
	}
}
