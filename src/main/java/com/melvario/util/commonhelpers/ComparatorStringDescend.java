/*
 * Sorts CompoundIdNamePair items by name in descending order by swapping the operands, ignoring
 * case as the ascending version does.
 */
package com.melvario.util.commonhelpers;

import com.melvario.platform.data.CompoundIdNamePair;

import java.util.Comparator;

public class ComparatorStringDescend implements Comparator
{
	public ComparatorStringDescend() { super(); }
	
	public int compare(Object o1, Object o2)
	{
		CompoundIdNamePair idnp1 = (CompoundIdNamePair) o1;
		CompoundIdNamePair idnp2 = (CompoundIdNamePair) o2;

		return (idnp2.getName().compareToIgnoreCase(idnp1.getName()));
	}
}
