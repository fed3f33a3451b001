package com.melvario.itimpact.helper.viewpaging;

import com.melvario.itimpact.data.GanttView;
import com.melvario.util.CommonFunctions;

import java.util.Vector;

public class MyTaskGanttPaging
{
	/**
	 * Returns the page of GanttView rows starting at startIndex, plus one range label per page
	 * built from the sortAttr field of each page's first and last rows.
	 */
	public static PagingInfo pageData( String userId, Vector taskList, String sortAttr, Integer startIndexI, Integer pageSizeI )
	{
		PagingInfo pagingInfo = new PagingInfo();
		int startIndex = startIndexI;
		int pageSize = pageSizeI;
		// Paging applies only when a positive page size is smaller than the list; otherwise the
		// whole list is returned with no labels and active page 0.
		boolean requiresPaging = pageSize > 0 && taskList.size() > 0 && pageSize < taskList.size();
		
		// Make sure active page is not past page size for staleness
		// If invalid startIndex, set to start of list
		int activePage = 0;
		if( startIndex < 0 || startIndex >= taskList.size() ) { startIndex = 0; }
		
		// If return all is called (pageSize = 0), return to start of list
		if( pageSize < 1 ) { startIndex = 0; }
		
		Vector pageLabelVector = new Vector();
		int activePageSize = 0;
		
		// Only apply paging logic if we need it...
		if( requiresPaging )
		{
			// Get the number of pages that need display
			int numPages = taskList.size() / pageSize;
			// Rounds up so a short last page counts, e.g. 25 rows at 10 per page gives 3 pages.
			if( numPages * pageSize < taskList.size() ) { ++numPages; }

			// Generate the start and end tags for each page
			for( int i = 0; i < numPages; i++ )
			{
				int pageStart = i * pageSize;
				int pageEnd = ((i+1) * pageSize) - 1;
				// Clamps the last page's end to the final row, e.g. page 3 of 25 rows covers
				// indexes 20 to 24.
				if( pageEnd > taskList.size() - 1 ) { pageEnd = taskList.size() - 1; }

				GanttView taskStart = (GanttView)taskList.get(pageStart);
				GanttView taskEnd = (GanttView)taskList.get(pageEnd);

				String startLabel = "N/A";
				String lastLabel = "N/A";

				// An unrecognised sortAttr leaves both labels as "N/A".
				if( sortAttr.equals("Name") ) { startLabel = taskStart.getName(); lastLabel = taskEnd.getName(); }
				else if( sortAttr.equals("ProjectName") ) { startLabel = taskStart.getProjectName(); lastLabel = taskEnd.getProjectName(); }
				else if( sortAttr.equals("TotalMoney") ) { startLabel = CommonFunctions.formatMoney(userId, taskStart.getTotalMoney()); lastLabel = CommonFunctions.formatMoney(userId, taskEnd.getTotalMoney()); }
				else if( sortAttr.equals("TotalHours") ) { startLabel = taskStart.getTotalHours(); lastLabel = taskEnd.getTotalHours(); }
				else if( sortAttr.equals("TargetDate") ) { startLabel = CommonFunctions.formatDate( userId, taskStart.getTargetDate() ); lastLabel = CommonFunctions.formatDate( userId, taskEnd.getTargetDate() ); }

				String pageLabel = "[" + startLabel + "] - [" + lastLabel + "]";
				pageLabelVector.add(pageLabel);
			}

			// startIndex is not snapped to a page boundary, so an index of 15 with page size 10
			// marks page 2 while rows 15 to 24 are returned.
			if(pageSize > 0){ activePage = startIndex / pageSize; };
			activePage++;
			activePageSize = pageSize;
			if( pageSize == 0 ) { activePageSize = 0; }

			// Get the correct range of task rows
			int numRows = 0;
			Vector tempList = taskList;
			// The page is built in a new Vector, so the caller's list is left unchanged.
			taskList = new Vector();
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
