/*
 * Orders objects by casting both to String and comparing them with compareTo.
 */
package com.melvario.util;

public class StringCompare implements Compare {
	
    public boolean lessThan(Object l, Object r) {
	return ((String)l).compareTo((String)r) < 0;
    }
    
    public boolean lessThanOrEqual(Object l, Object r) {
	return ((String)l).compareTo((String)r) <= 0;
    }
}
