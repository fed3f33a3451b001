/*
 * Checked exception type offering a no-argument and a message constructor.
 */
package com.melvario.itimpact.helper;

public class PolicyCheckException extends java.lang.Exception
{
	public PolicyCheckException()
	{
		super();
	}

	public PolicyCheckException(String message)
	{
		super(message);
	}
}
