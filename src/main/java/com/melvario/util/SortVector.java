package com.melvario.util;

import java.util.Collection;
import java.util.Vector;

/**
 * A Vector that sort() puts in the order of its Compare; equal elements keep their order.
 */
public class SortVector extends Vector
{
	private final Compare compare;

	public SortVector(Compare compare)
	{
		this.compare = compare;
	}

	/**
	 * Holds the elements of the collection, unsorted until sort() is called.
	 */
	public SortVector(Collection elements, Compare compare)
	{
		super(elements);
		this.compare = compare;
	}

	/**
	 * Sorts the elements in place (an insertion sort, so it is stable).
	 */
	public synchronized void sort()
	{
		for (int i = 1; i < elementCount; i++) {
			Object current = elementData[i];
			int j = i - 1;
			// The strict lessThan stops at an equal element, which keeps equal elements in their
			// order; up to n(n-1)/2 comparisons, e.g. 45 for 10 elements.
			while (j >= 0 && compare.lessThan(current, elementData[j])) {
				elementData[j + 1] = elementData[j];
				j--;
			}
			elementData[j + 1] = current;
		}
	}
}
