/*
 * Lets setAssociations compare two records that share a key and update the stored one.
 */
package com.borland.gemini.focus.util;

public interface AssocUpdater<T> {
	public boolean isSame(T cur, T obj);
	public void update(T cur, T obj);
}
