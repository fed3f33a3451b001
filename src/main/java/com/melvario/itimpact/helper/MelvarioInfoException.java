/*
 * Checked exception raised by MelvarioInfo before initialization or on connection errors.
 */
package com.melvario.itimpact.helper;

public class MelvarioInfoException extends Exception
{
	public MelvarioInfoException()
	{
		super();
	}

	public MelvarioInfoException(String message)
	{
		super(message);
	}
}
