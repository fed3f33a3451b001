/*
 * Checked exception PagingView throws for missing data or out-of-range start indexes.
 */
package com.melvario.itimpact.helper.viewpaging;

public class PagingException extends Exception
{
	public PagingException()
    {
        super();
    }

    public PagingException(String msg)
    {
        super(msg);
    }
}
