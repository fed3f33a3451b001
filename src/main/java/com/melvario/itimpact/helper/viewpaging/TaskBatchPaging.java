/*
 * Cuts a sorted list of GanttView task rows down to one page and builds a "[first] - [last]"
 * caption for every page from the field named by sortAttr. The Integer start index and page size
 * are unboxed, corrected and stored with the slice in a new PagingInfo. Without paging the list
 * comes back whole, with no captions and active page 0.
 */
package com.melvario.itimpact.helper.viewpaging;

import com.melvario.itimpact.data.GanttView;
import com.melvario.util.CommonFunctions;

import java.util.Vector;

public class TaskBatchPaging
{
	public static PagingInfo pageData( String userId, Vector taskList, String sortAttr, Integer startIndexI, Integer pageSizeI )
	{
		PagingInfo pagingInfo = new PagingInfo();
		int startIndex = startIndexI;
		int pageSize = pageSizeI;
		// This flag is computed before the corrections below, so a page size of 0, or one at least
		// the list length, means no paging: for example, 10 rows at size 10 give false.
		boolean requiresPaging = pageSize > 0 && taskList.size() > 0 && pageSize < taskList.size();
		
		// Make sure active page is not past page size for staleness
		// If invalid startIndex, set to start of list
		int activePage = 0;
		// A stale start index past the end, such as 12 for 10 rows, falls back to the first row.
		if( startIndex < 0 || startIndex >= taskList.size() ) { startIndex = 0; }
		
		// If there is no paging, set pagesize to all
		if( pageSize < 1 ) { startIndex = 0; pageSize = taskList.size(); }
		
		Vector pageLabelVector = new Vector();
		int activePageSize = 0;
		
		// Only apply paging logic if we need it...
		if( requiresPaging )
		{
			// Get the number of pages that need display
			int numPages = taskList.size() / pageSize;
			// Rounds up: 25 rows at size 10 give 2 pages, then 3.
			if( numPages * pageSize < taskList.size() ) { ++numPages; }

			// Generate the start and end tags for each page
			for( int i = 0; i < numPages; i++ )
			{
				int pageStart = i * pageSize;
				int pageEnd = ((i+1) * pageSize) - 1;
				// Clamps the last page's end to the final row, for example 20..24 rather than
				// 20..29.
				if( pageEnd > taskList.size() - 1 ) { pageEnd = taskList.size() - 1; }

				GanttView startRow = (GanttView)taskList.get(pageStart);
				GanttView lastRow = (GanttView)taskList.get(pageEnd);

				String startLabel = "N/A";
				String lastLabel = "N/A";

				// An unrecognized sortAttr leaves both labels as N/A.
				if( sortAttr.equals("TaskNumber") ) { startLabel = startRow.getTaskNumber(); lastLabel = lastRow.getTaskNumber(); }
				else if( sortAttr.equals("Name") ) { startLabel = startRow.getName(); lastLabel = lastRow.getName(); }
				else if( sortAttr.equals("TypeName") ) { startLabel = startRow.getTypeName(); lastLabel = lastRow.getTypeName(); }
				else if( sortAttr.equals("StatusName") ) { startLabel = startRow.getStatusName(); lastLabel = lastRow.getStatusName(); }
				else if( sortAttr.equals("PriorityId") ) { startLabel = startRow.getPriorityName(); lastLabel = lastRow.getPriorityName(); }
				else if( sortAttr.equals("OwnerName") ) { startLabel = startRow.getOwnerName(); lastLabel = lastRow.getOwnerName(); }
				else if( sortAttr.equals("StartDate") ) { startLabel = CommonFunctions.formatDate( userId, startRow.getStartDate() ); lastLabel = CommonFunctions.formatDate( userId, lastRow.getStartDate() ); }
				else if( sortAttr.equals("TargetDate") ) { startLabel = CommonFunctions.formatDate( userId, startRow.getTargetDate() ); lastLabel = CommonFunctions.formatDate( userId, lastRow.getTargetDate() ); }

				String pageLabel = "[" + startLabel + "] - [" + lastLabel + "]";
				pageLabelVector.add(pageLabel);
			}

			// The active page is one-based: start 20 at size 10 gives page 3, while start 15 gives
			// page 2 and the slice still begins at row 15.
			if(pageSize > 0){ activePage = startIndex / pageSize; };
			activePage++;
			activePageSize = pageSize;
			if( pageSize == 0 ) { activePageSize = 0; }

			// Get the correct range of task rows
			int numRows = 0;
			Vector tempList = taskList;
			taskList = new Vector();
			// Skips the rows before startIndex and copies at most pageSize rows, so the last page
			// may be shorter.
			for( int i = 0; i < tempList.size(); i++ )
			{
				if( i < startIndex )
				{
					continue;
				}

				if( numRows < pageSize )
				{
					numRows++;
					GanttView ganttView = (GanttView)tempList.get(i);
					taskList.add( ganttView );
				}
				else
				{
					break;
				}
			}
		}
		
		// Set the paging info and return
		pagingInfo.setPagedData( taskList );
		pagingInfo.setPageLabels(pageLabelVector);
		pagingInfo.setActivePage( activePage );
		pagingInfo.setPageSize( pageSize );
		pagingInfo.setStartIndex( startIndex );
		pagingInfo.setRequiresPaging( requiresPaging );
		return pagingInfo;
	}
}
