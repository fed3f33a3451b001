/*
 * Carries the result of one paging call: the rows of the current page, one caption per page, and
 * the page size, start index, one-based active page and paging flag the pagers computed.
 */
package com.melvario.itimpact.helper.viewpaging;

import java.util.Vector;

/**
 * Object to hold Paging Info for a page
 */
public class PagingInfo
{
	/**
	 * These defaults describe an empty, unpaged result until the setters run.
	 */
	private Vector pageLabels = new Vector();
	private Vector pagedData = new Vector();
	private int pageSize = 0;
	private int startIndex = 0;
	private int activePage = 0;
	private boolean requiresPaging = false;

	/**
	 * The int getters box into Integer objects, and isPagingRequired autoboxes its boolean, for
	 * callers that expect wrappers.
	 */
	public Integer getActivePage() { return new Integer( activePage ); }
	public void setActivePage(int activePage) { this.activePage = activePage; }
	public Vector getPagedData() { return pagedData; }
	public void setPagedData(Vector pagedData) { this.pagedData = pagedData; }
	public Vector getPageLabels() { return pageLabels; }
	public void setPageLabels(Vector pageLabels) { this.pageLabels = pageLabels; }
	public Integer getPageSize() { return new Integer( pageSize ); }
	public void setPageSize(int pageSize) { this.pageSize = pageSize; }
	public Boolean isPagingRequired() { return requiresPaging; }
	public void setRequiresPaging(boolean requiresPaging) { this.requiresPaging = requiresPaging; }
	public Integer getStartIndex() { return new Integer( startIndex ); }
	public void setStartIndex(int startIndex) { this.startIndex = startIndex; }
}
