package com.melvario.itimpact.helper.viewpaging;

import java.util.Vector;

/**
 * Pages a PagingData source by a fixed page size; instance methods refuse a null source with
 * PagingException.
 */
public class PagingView
{
	private PagingData data = null;
	private int pageSize = 0;
	
	/**
	 * Class constructor
	 * @param data
	 * @param pageSize
	 */
	public PagingView( PagingData data, int pageSize )
	{
		this.data = data;
		this.pageSize = pageSize;
	}
	
	/**
	 * Instance Method to Get the number of pages 
	 * @return
	 * @throws PagingException
	 */
	public int getPageCount() throws PagingException
	{
		if( data == null ) { throw new PagingException("PagingData has not been initialized with any data."); }
		return getPageCount( data.size(), pageSize );
	}
	
	/**
	 * Static Method to Get the number of pages
	 * @param dataSize
	 * @param pageSize
	 * @return
	 */
	public static int getPageCount( int dataSize, int pageSize )
	{
		// pageSize must be nonzero or integer division throws ArithmeticException; e.g. 25 rows at
		// 10 per page gives 3 pages.
		int pageCount = dataSize/pageSize;
		pageCount = (dataSize % pageSize > 0)? pageCount+1 : pageCount;
		return pageCount;
	}
	
	/**
	 * Instance Method to get the one based active page, given a start index
	 * @param startIndex
	 * @return
	 * @throws PagingException
	 */
	public int getActivePage( int startIndex ) throws PagingException
	{
		if( data == null ) { throw new PagingException("PagingData has not been initialized with any data."); }
		return getActivePage( pageSize, startIndex );
	}
	
	/**
	 * Static Method to get the one based active page, given the page size and start index
	 * @param pageSize
	 * @param startIndex
	 * @return
	 */
	public static int getActivePage( int pageSize, int startIndex )
	{
		// Rounds (startIndex+1)/pageSize up, e.g. pageSize 10, startIndex 15
		// gives 2, while 10 gives 2.
		int activePage = (startIndex+1)/pageSize;
		activePage = ((startIndex+1) % pageSize > 0)? activePage+1 : activePage;
		return activePage;
	}
	
	/**
	 * Instance Method to get a Vector of range labels
	 * @return
	 * @throws PagingException
	 */
	public Vector getRangeLabels() throws PagingException
	{
		if( data == null ) { throw new PagingException("PagingData has not been initialized with any data."); }
		return getRangeLabels(data, pageSize);
	}
	
	/**
	 * Static Method to get a Vector of range labels
	 * @param data
	 * @param pageSize
	 * @return
	 */
	public static Vector getRangeLabels( PagingData data, int pageSize )
	{
		Vector rangeLabels = new Vector();
		
		// for each page, build a range label
		int pageCount = getPageCount( data.size(), pageSize );
		// Pages are numbered from 1, so page i covers indexes (i-1)*pageSize to i*pageSize-1.
		for( int i = 1; i <= pageCount; i++ ) { // PAGE NUMBER BASED
			int start = ((i-1) * pageSize);
			int end = (i * pageSize) - 1;
			// Clamps the final page's end to the last row.
			end = (end >= data.size())? data.size() - 1 : end;
			String label = "[ " + data.getLabelAt(start) + " ] - [ " + data.getLabelAt(end) + " ]";
			rangeLabels.add(label);
		}
		
		return rangeLabels;
	}
	
	/**
	 * Instance Method to get a Vector of paged data 
	 * @param startIndex
	 * @return
	 * @throws PagingException
	 */
	public Vector getPagedData( int startIndex ) throws PagingException
	{
		if( data == null ) { throw new PagingException("PagingData has not been initialized with any data."); }
		// An empty data set skips this check; the static method then returns an empty Vector.
		if( data.size() > 0 && startIndex > data.size() - 1 ) { throw new PagingException("Specified start index is out of range."); }
		return getPagedData( data, startIndex, pageSize );
	}
	
	/**
	 * Static Method to get a Vector of paged data 
	 * @param data
	 * @param startIndex
	 * @param pageSize
	 * @return
	 */
	public static Vector getPagedData( PagingData data, int startIndex, int pageSize )
	{
		Vector pagedData = new Vector();
		
		// copy the rows of the requested page
		int end = startIndex + pageSize;
		// Clamps the end so a short last page returns only the rows that exist.
		end = (end > data.size())? data.size() : end;
		for( int i = startIndex; i < end; i++ )
		{
			pagedData.add( data.getAt(i) );
		}
		return pagedData;
	}
}
