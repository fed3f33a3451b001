package com.melvario.itimpact.data;

/**
 * One row of the business alignment table, with its sort attribute as stored and as shown.
 */
public class BusinessAlignmentTableView extends DataObject
{
	/**
	 * The stored and shown forms are set separately, and setting one never changes the other.
	 */
	private String sortAttr;
	private String f_SortAttr;

	/**
	 * A null field reads as "", so a row never given a sort attribute sorts as the empty string.
	 */
	public String getSortAttr() { return sortAttr == null ? "" : sortAttr; }
	public void setSortAttr(String sortAttr) { this.sortAttr = sortAttr; }
	public String getF_SortAttr() { return f_SortAttr == null ? "" : f_SortAttr; }
	public void setF_SortAttr(String f_SortAttr) { this.f_SortAttr = f_SortAttr; }
}
