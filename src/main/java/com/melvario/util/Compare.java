/*
 * Ordering contract over untyped objects, with strict and non-strict less-than tests.
 */
package com.melvario.util;

public interface Compare
{
	public boolean lessThan(Object l, Object r);
    public boolean lessThanOrEqual(Object l, Object r);
}
