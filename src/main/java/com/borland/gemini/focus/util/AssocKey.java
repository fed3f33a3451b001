/*
 * Supplies the string key that Associations uses to match stored and new records.
 */
package com.borland.gemini.focus.util;

public interface AssocKey<T> {
	public String getValue(T obj);
}
