/*
 * Checked exception thrown by helper code, with or without a message.
 */
package com.melvario.itimpact.helper;

public class HelperException extends Exception
{
	 
	public HelperException() {
		super();
	 
	}
	
	public HelperException(String mesg) {
		super(mesg);
	}
}
