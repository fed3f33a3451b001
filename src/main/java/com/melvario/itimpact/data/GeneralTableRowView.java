/*
 * Holds one row of a general table view: text fields for its id, type, status and per-row
 * settings, plus a list of LegaSummary entries for its summary cells. Each String getter returns
 * "" for a null field and each setter stores its argument as given.
 */
package com.melvario.itimpact.data;

import java.util.List;
import java.util.Vector;

/**
 * One row (a project) of a general table view, with its summary cells.
 */
public class GeneralTableRowView extends DataObject
{
	private String id;
	private String type;
	private String status;
	private String subscribed;
	private String currency;
	private String copy;
	private String delete;
	private String sortAttr;
	/**
	 * Kept apart from sortAttr; the two are set independently and nothing here derives one from
	 * the other.
	 */
	private String f_SortAttr;
	private String sDOverride;
	private String cDOverride;
	/**
	 * Starts as an empty Vector typed to LegaSummary, so a new row reports no summary cells rather
	 * than null; getSummaryVector returns this list itself, and setSummaryVector can swap in any
	 * List, null included.
	 */
	private List<LegaSummary> summaryVector = new Vector<LegaSummary>();

	public String getId() { return id == null ? "" : id; }
	public void setId(String id) { this.id = id; }
	public String getType() { return type == null ? "" : type; }
	public void setType(String type) { this.type = type; }
	public String getStatus() { return status == null ? "" : status; }
	public void setStatus(String status) { this.status = status; }
	public String getSubscribed() { return subscribed == null ? "" : subscribed; }
	public void setSubscribed(String subscribed) { this.subscribed = subscribed; }
	public String getCurrency() { return currency == null ? "" : currency; }
	public void setCurrency(String currency) { this.currency = currency; }
	public String getCopy() { return copy == null ? "" : copy; }
	public void setCopy(String copy) { this.copy = copy; }
	public String getDelete() { return delete == null ? "" : delete; }
	public void setDelete(String delete) { this.delete = delete; }
	public String getSortAttr() { return sortAttr == null ? "" : sortAttr; }
	public void setSortAttr(String sortAttr) { this.sortAttr = sortAttr; }
	public String getF_SortAttr() { return f_SortAttr == null ? "" : f_SortAttr; }
	public void setF_SortAttr(String f_SortAttr) { this.f_SortAttr = f_SortAttr; }
	public String getSDOverride() { return sDOverride == null ? "" : sDOverride; }
	public void setSDOverride(String sDOverride) { this.sDOverride = sDOverride; }
	public String getCDOverride() { return cDOverride == null ? "" : cDOverride; }
	public void setCDOverride(String cDOverride) { this.cDOverride = cDOverride; }
	public List<LegaSummary> getSummaryVector() { return summaryVector; }
	public void setSummaryVector(List<LegaSummary> summaryVector) { this.summaryVector = summaryVector; }
}
