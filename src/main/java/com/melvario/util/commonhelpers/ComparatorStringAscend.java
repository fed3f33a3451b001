/*
 * Sorts CompoundIdNamePair items by name in ascending order, ignoring case, so names differing
 * only in case compare as equal.
 */
package com.melvario.util.commonhelpers;

import com.melvario.platform.data.CompoundIdNamePair;

import java.util.Comparator;

public class ComparatorStringAscend implements Comparator
{
	public ComparatorStringAscend() { super(); }
	
	public int compare(Object o1, Object o2)
	{
		CompoundIdNamePair idnp1 = (CompoundIdNamePair) o1;
		CompoundIdNamePair idnp2 = (CompoundIdNamePair) o2;

		return (idnp1.getName().compareToIgnoreCase(idnp2.getName()));
	}
}
