/*
 * A Map-based cache contract that also addresses entries by a string id plus a key, and can clear
 * its project entries.
 */
package com.melvario.util;

import java.util.Map;

/** 
* 
* The interface for the cache object.
*
*/
public interface Cache extends Map
{
	public static final int ORIGINAL	= 0;
	public static final int PROJECT	= 1;
	
	public Object get(String id, Object key);
	public Object put(String id, Object key, Object value);
	public Object remove(String id, Object key);
	public void clearProjectCache();
}
