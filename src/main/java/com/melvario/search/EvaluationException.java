package com.melvario.search;

/**
 * Thrown when an expression cannot read the value it tests from the bean.
 */
public class EvaluationException extends Exception
{
	/**
	 * Checked, so callers of evaluate must handle it. The cause holds the underlying failure.
	 */
	public EvaluationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
