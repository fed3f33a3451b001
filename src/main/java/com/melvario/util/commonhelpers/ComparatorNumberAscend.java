/*
 * Orders CompoundIdNamePair items by the number in their names, smallest first, after
 * CurrencyUtil.stripCurrencyCode removes any currency code. A name that fails to parse counts as
 * zero.
 */
package com.melvario.util.commonhelpers;

import com.melvario.platform.data.CompoundIdNamePair;
import com.melvario.util.CurrencyUtil;

import java.util.Comparator;

public class ComparatorNumberAscend implements Comparator
{
	public ComparatorNumberAscend() { super(); }
	
	public int compare(Object o1, Object o2)
	{
		CompoundIdNamePair idnp1 = (CompoundIdNamePair) o1;
		CompoundIdNamePair idnp2 = (CompoundIdNamePair) o2;

		double d1 = 0;
		try { d1 = Double.parseDouble(CurrencyUtil.stripCurrencyCode(idnp1.getName())); } catch (Exception e) {;}
		
		double d2 = 0;
		try { d2 = Double.parseDouble(CurrencyUtil.stripCurrencyCode(idnp2.getName())); } catch (Exception e) {;}
		
		// Example: names "10" and "9" give d1 10 and d2 9, so 1 is returned and "9" sorts first.
		if (d2 < d1)
			return 1;
		else if (d2 > d1)
			return -1;
		else
			return 0;

	}
}
