/*
 * Holds one named column selection as strings: its id, owner, view, name, a global setting and the
 * list of column ids, each read back as "" when unset.
 */
package com.melvario.itimpact.data;

/**
 * A user's named selection of the columns of a view (a row of T_ColumnSelection).
 */
public class ColumnSelection extends DataObject
{
	private String selectionId;
	private String userId;
	private String viewId;
	private String name;
	private String global;
	/**
	 * Held as one string, apart from the per-column rows that ColumnSelectionColumnDatabaseDao
	 * describes with ViewId, UserId, ColumnId and SelectionId; nothing here keeps the two in step.
	 */
	private String columnIdList;

	public String getSelectionId() { return selectionId == null ? "" : selectionId; }
	public void setSelectionId(String selectionId) { this.selectionId = selectionId; }
	public String getUserId() { return userId == null ? "" : userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getViewId() { return viewId == null ? "" : viewId; }
	public void setViewId(String viewId) { this.viewId = viewId; }
	public String getName() { return name == null ? "" : name; }
	public void setName(String name) { this.name = name; }
	public String getGlobal() { return global == null ? "" : global; }
	public void setGlobal(String global) { this.global = global; }
	public String getColumnIdList() { return columnIdList == null ? "" : columnIdList; }
	public void setColumnIdList(String columnIdList) { this.columnIdList = columnIdList; }
}
