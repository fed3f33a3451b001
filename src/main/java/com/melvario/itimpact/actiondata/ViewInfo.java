/*
 * Bundles the state of one table view: its id, sort attribute and direction, table definition,
 * items, filter id, sorted filter list, paging labels, start index and page size. All values are
 * set by the constructor and only read afterward; requiresPaging is the one derived value, taken
 * from the table definition.
 */
package com.melvario.itimpact.actiondata;

import com.melvario.itimpact.data.GeneralTableView;

import java.util.Vector;

public class ViewInfo
{
    /**
     * Each argument replaces the field's initial value, even when it is null, so the defaults
     * declared below never survive construction.
     */
    public ViewInfo(String viewID, String sortAttr, Boolean isAscending, GeneralTableView table,Vector itemList, 
                    String filterID, Vector sortedFilterList, Vector labelList,Integer startIndex, Integer pageSize)
    {
        this.m_viewID = viewID;
        this.m_sortAttribute = sortAttr;
        this.m_isAscending = isAscending;
        this.m_itemList = itemList;
        this.m_table = table;
        this.m_sortedFilterList = sortedFilterList;
        this.m_filterID = filterID;
        this.m_labelList = labelList;
        this.m_startIndex = startIndex;
        this.m_pageSize = pageSize;
    }

    /**
     * @return the m_viewID
     */
    public String getViewID()
    {
        return this.m_viewID;
    }

    /**
     * @return the m_itemList
     */
    public Vector getItemList()
    {
        return this.m_itemList;
    }

    /**
     * @return the m_table
     */
    public GeneralTableView getGeneralTable()
    {
        return this.m_table;
    }
    
    /**
     * @return the m_isAscending
     */
    public Boolean isAscending()
    {
        return this.m_isAscending;
    }
    
    public String getSortingAttribute()
    {
        return this.m_sortAttribute;
    }

    public String getFilterID()
    {
        return this.m_filterID;
    }
    
    public Vector getSortedFilterList()
    {
        return this.m_sortedFilterList;
    }

    public Vector getPagingLabelList()
    {
        return this.m_labelList;
    }
    
    public Integer getPagingStartIndex()
    {
        return this.m_startIndex;
    }
    
    public Integer getPageSize()
    {
        return this.m_pageSize;
    }

    /**
     * Paging is on only when the table's setting equals "Yes" exactly, case included; a null table
     * makes this throw NullPointerException.
     */
    public Boolean requiresPaging()
    {
        return this.m_table.getRequiresPaging().equals("Yes");
    }
    
    /**
     * The Vector getters return these fields themselves, so callers share the same lists and see
     * each other's changes.
     */
    private String m_viewID = "";

    private Vector m_itemList = null;

    private GeneralTableView m_table = null;
    
    private Boolean m_isAscending = Boolean.TRUE;
    
    private String m_sortAttribute = "";
    
    private String m_filterID = "";
    
    private Vector m_sortedFilterList = new Vector();
    
    private Vector m_labelList = new Vector();
    
    private Integer m_startIndex = null;
    
    private Integer m_pageSize = null;
} // end of class
