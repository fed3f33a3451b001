/*
 * Immutable pairing of an id with its display name; both fields are final and set once by the
 * constructor.
 */
package com.melvario.platform.data;

import com.melvario.MelvarioObject;

/**
 * An id with its display name.
 */
public class CompoundIdNamePair extends MelvarioObject
{
	private final String id;
	private final String name;

	public CompoundIdNamePair(String id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}
}
