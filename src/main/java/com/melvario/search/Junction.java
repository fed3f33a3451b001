package com.melvario.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Expressions joined by one logical operator.
 */
public abstract class Junction extends Expression
{
	/**
	 * Insertion order is both the order of evaluation and the order in the SQL text.
	 */
	private final List<Expression> expressions = new ArrayList<Expression>();

	public void add(Expression expression)
	{
		expressions.add(expression);
	}

	protected List<Expression> getExpressions()
	{
		return expressions;
	}

	/**
	 * The operator between the conditions, "AND" or "OR".
	 */
	protected abstract String getOperator();

	/**
	 * "(a AND b)"; a junction without expressions gives "".
	 */
	@Override
	public String queryString()
	{
		StringBuilder sb = new StringBuilder();
		for (Expression e : expressions) {
			// Example: a, b and c joined by AND give "(a AND b AND c)"; a single expression gives
			// "(a)".
			sb.append(sb.length() == 0 ? "(" : " " + getOperator() + " ").append(e.queryString());
		}
		return sb.length() == 0 ? "" : sb.append(")").toString();
	}
}
