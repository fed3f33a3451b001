/*
 * Adapts a Vector of ITManagementView rows to PagingData, so a pager can read the row count, rows
 * by index and a caption label per row.
 */
package com.melvario.itimpact.helper.viewpaging;

import com.melvario.itimpact.data.ITManagementView;

import java.util.Vector;

public class ExecutionProfilePagingData implements PagingData
{
	Vector data = null;
	String sortAttr = "Name";
	
	public ExecutionProfilePagingData(Vector data) 
	{
		this.data = data;
	}

	public void setSortAttr( String sortAttr )
	{
		this.sortAttr = sortAttr;
	}

	@Override
	public String getLabelAt(int index)
	{
		// The label is the row's own getF_SortAttr value; a non-ITManagementView element throws
		// ClassCastException here.
		String label = ((ITManagementView)data.get(index)).getF_SortAttr();
		return label;
	}


	@Override
	public Object getAt(int index)
	{
		return data.get(index);
	}

	@Override
	public int size()
	{
		return data.size();
	}
	
}
