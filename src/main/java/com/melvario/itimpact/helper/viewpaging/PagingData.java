package com.melvario.itimpact.helper.viewpaging;

// Interface to provide basic functionality for data input
// Basic functionality is getting labels and data at specified index
public interface PagingData
{
	/**
	 * Label describing the row at index, used for page range labels.
	 */
	String getLabelAt( int index );
	Object getAt( int index );
	int  size();
}
