package com.melvario.itimpact.data;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The base of the data Sets: the objects of one kind, held by their id. Each Set names its own
 * addXxx(id, object) on top of add.
 */
public abstract class MelvarioObjectSet<T> implements Serializable
{
	/** Prefix of a sort property whose values are compared as numbers. */
	public static final String NUMERIC_PREFIX = "_NUM_";

	/**
	 * Keyed by id. A HashMap keeps no order, so getAllIter and the ids run in no fixed order.
	 */
	private final HashMap<String, T> localHashMap = new HashMap<String, T>();

	/**
	 * Only changed through setHighestID; add and remove leave it as it is.
	 */
	private long highestID = 0;

	/**
	 * Returns the live map, so a change made through it changes this set.
	 */
	public HashMap<String, T> getLocalHashMap()
	{
		return localHashMap;
	}

	public Iterator<T> getAllIter()
	{
		return localHashMap.values().iterator();
	}

	public void add(String id, T object)
	{
		localHashMap.put(id, object);
	}

	public T get(Object id)
	{
		return localHashMap.get(id);
	}

	public T remove(Object id)
	{
		return localHashMap.remove(id);
	}

	public boolean contains(Object id)
	{
		return localHashMap.containsKey(id);
	}

	public int size()
	{
		return localHashMap.size();
	}

	/**
	 * Ids from other overwrite the same ids here. A null other adds nothing.
	 */
	public void addAll(MelvarioObjectSet<? extends T> other)
	{
		if (other != null)
		{
			localHashMap.putAll(other.getLocalHashMap());
		}
	}

	public long getHighestID()
	{
		return highestID;
	}

	public void setHighestID(long highestID)
	{
		this.highestID = highestID;
	}

	/**
	 * Returns the ids ordered by a property of their objects, read through its getter. A property
	 * named with the prefix "_NUM_" is compared as a number (a value that is no number counts as 0);
	 * any other as text. Objects without the property, or with a null value, come first. Several
	 * properties joined by "+" (as "Tag+Question") order by the first, then by the next.
	 */
	public Vector<String> sortObjects(String property, boolean ascending)
	{
		// Splits on a literal "+"; a name without "+" gives one part.
		final String[] parts = property.split("\\+");
		final Map<String, Comparable[]> values = new HashMap<String, Comparable[]>();
		for (Map.Entry<String, T> entry : localHashMap.entrySet())
		{
			Comparable[] row = new Comparable[parts.length];
			for (int i = 0; i < parts.length; i++)
			{
				boolean numeric = parts[i].startsWith(NUMERIC_PREFIX);
				Object value = readProperty(entry.getValue(), numeric ? parts[i].substring(NUMERIC_PREFIX.length()) : parts[i]);
				// Numeric parts become Double, so "9" sorts before "10". As text, "10" sorts
				// before "9", and the comparison is case-sensitive.
				row[i] = numeric ? Double.valueOf(toNumber(value)) : (value == null ? null : value.toString());
			}
			values.put(entry.getKey(), row);
		}
		List<String> keys = new ArrayList<String>(localHashMap.keySet());
		Comparator<String> byValue = new Comparator<String>()
		{
			@SuppressWarnings("unchecked")
			public int compare(String a, String b)
			{
				Comparable[] ra = values.get(a);
				Comparable[] rb = values.get(b);
				for (int i = 0; i < ra.length; i++)
				{
					Comparable va = ra[i];
					Comparable vb = rb[i];
					// A null sorts before a non-null value. The descending order reverses this as
					// well, so nulls come last there.
					int result = (va == null || vb == null) ? (va == null ? (vb == null ? 0 : -1) : 1) : va.compareTo(vb);
					if (result != 0)
					{
						return result;
					}
				}
				return 0;
			}
		};
		// The sort is stable, but ids with equal values keep the HashMap's arbitrary order.
		Collections.sort(keys, ascending ? byValue : Collections.reverseOrder(byValue));
		return new Vector<String>(keys);
	}

	private static Object readProperty(Object object, String name)
	{
		if (object == null)
		{
			return null;
		}
		try
		{
			// Only a public no-argument getter is found, and the name must match its case, as
			// "Name" for getName. Any failure reads as null.
			Method getter = object.getClass().getMethod("get" + name);
			return getter.invoke(object);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static double toNumber(Object value)
	{
		try
		{
			// The value is trimmed first, so " 12 " gives 12.0; "abc" gives 0.
			return value == null ? 0 : Double.parseDouble(value.toString().trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
