/*
 * Adapts a Vector of BusinessAlignmentTableView rows to PagingData, so a pager can read the row
 * count, rows by index and a caption label per row.
 */
package com.melvario.itimpact.helper.viewpaging;

import com.melvario.itimpact.data.BusinessAlignmentTableView;

import java.util.Vector;

public class AlignmentTablePagingData implements PagingData
{
	Vector data = null;
	String sortAttr = "Name";
	
	public AlignmentTablePagingData(Vector data) 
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
		// The label is the row's own getF_SortAttr value; a non-BusinessAlignmentTableView element
		// throws ClassCastException.
		String label = ((BusinessAlignmentTableView)data.get(index)).getF_SortAttr();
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
