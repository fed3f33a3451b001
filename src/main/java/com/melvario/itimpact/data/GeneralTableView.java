/*
 * Holds one table of a view: its identity and sort attribute, paging values, date bounds, column
 * alignments, a row count, three lists for summary columns, rows and page labels, and one flag for
 * each page a user may open. The class only stores; it does not sort, page or count rows itself,
 * so total and rowVector can disagree unless the code that fills them keeps them in step. String
 * getters turn null into "", the int and boolean fields start at 0 and false, and the three lists
 * start empty.
 */
package com.melvario.itimpact.data;

import java.util.List;
import java.util.Vector;

/**
 * A table of a view: its columns, rows, paging and the pages that its user may open.
 */
public class GeneralTableView extends DataObject
{
	private String tableId;
	private String name;
	private String sortAttr;
	/**
	 * Paging values are text and never parsed here: activePage "3" with maxPageSize "25" is stored
	 * as those strings, and nothing checks that the page exists or that requiresPaging matches the
	 * row count.
	 */
	private String activePage;
	private String maxPageSize;
	private String requiresPaging;
	private String magicNumber;
	/**
	 * Two pairs of date bounds, earliest/latest and first/last, are held side by side with no link
	 * between them; setting one pair leaves the other as it was.
	 */
	private String earliestDate;
	private String latestDate;
	private String firstDate;
	private String lastDate;
	/**
	 * Alignment is kept per kind of value (string, date, currency, number) as free text, with no
	 * allowed set enforced here.
	 */
	private String stringAlignment;
	private String dateAlignment;
	private String currencyAlignment;
	private String numberAlignment;
	/**
	 * An int, so unlike the text fields it reads 0, not "", when never set.
	 */
	private int total;
	/**
	 * Raw collections, so any element type can be added; rowVector is declared as Vector while the
	 * other two are List, so setRowVector accepts only a Vector.
	 */
	private List summaryColumnVector = new Vector();
	private Vector rowVector = new Vector();
	private List pageLabelVector = new Vector();
	/**
	 * Each page flag reads false until set, so a newly built view reports no access to any of the
	 * eight pages.
	 */
	private boolean canAccessGeneralInformationPage;
	private boolean canAccessAllChangesPage;
	private boolean canAccessFormSummaryPage;
	private boolean canAccessWBSPage;
	private boolean canAccessDependenciesPage;
	private boolean canAccessDiscussionPage;
	private boolean canAccessDocumentsPage;
	private boolean canAccessReportPage;

	public String getTableId() { return tableId == null ? "" : tableId; }
	public void setTableId(String tableId) { this.tableId = tableId; }
	public String getName() { return name == null ? "" : name; }
	public void setName(String name) { this.name = name; }
	public String getSortAttr() { return sortAttr == null ? "" : sortAttr; }
	public void setSortAttr(String sortAttr) { this.sortAttr = sortAttr; }
	public String getActivePage() { return activePage == null ? "" : activePage; }
	public void setActivePage(String activePage) { this.activePage = activePage; }
	public String getMaxPageSize() { return maxPageSize == null ? "" : maxPageSize; }
	public void setMaxPageSize(String maxPageSize) { this.maxPageSize = maxPageSize; }
	public String getRequiresPaging() { return requiresPaging == null ? "" : requiresPaging; }
	public void setRequiresPaging(String requiresPaging) { this.requiresPaging = requiresPaging; }
	public String getMagicNumber() { return magicNumber == null ? "" : magicNumber; }
	public void setMagicNumber(String magicNumber) { this.magicNumber = magicNumber; }
	public String getEarliestDate() { return earliestDate == null ? "" : earliestDate; }
	public void setEarliestDate(String earliestDate) { this.earliestDate = earliestDate; }
	public String getLatestDate() { return latestDate == null ? "" : latestDate; }
	public void setLatestDate(String latestDate) { this.latestDate = latestDate; }
	public String getFirstDate() { return firstDate == null ? "" : firstDate; }
	public void setFirstDate(String firstDate) { this.firstDate = firstDate; }
	public String getLastDate() { return lastDate == null ? "" : lastDate; }
	public void setLastDate(String lastDate) { this.lastDate = lastDate; }
	public String getStringAlignment() { return stringAlignment == null ? "" : stringAlignment; }
	public void setStringAlignment(String stringAlignment) { this.stringAlignment = stringAlignment; }
	public String getDateAlignment() { return dateAlignment == null ? "" : dateAlignment; }
	public void setDateAlignment(String dateAlignment) { this.dateAlignment = dateAlignment; }
	public String getCurrencyAlignment() { return currencyAlignment == null ? "" : currencyAlignment; }
	public void setCurrencyAlignment(String currencyAlignment) { this.currencyAlignment = currencyAlignment; }
	public String getNumberAlignment() { return numberAlignment == null ? "" : numberAlignment; }
	public void setNumberAlignment(String numberAlignment) { this.numberAlignment = numberAlignment; }
	public int getTotal() { return total; }
	public void setTotal(int total) { this.total = total; }
	/**
	 * These list getters return the held list itself, not a copy, so changes made through them
	 * show up in this table.
	 */
	public List getSummaryColumnVector() { return summaryColumnVector; }
	public void setSummaryColumnVector(List summaryColumnVector) { this.summaryColumnVector = summaryColumnVector; }
	public Vector getRowVector() { return rowVector; }
	public void setRowVector(Vector rowVector) { this.rowVector = rowVector; }
	public List getPageLabelVector() { return pageLabelVector; }
	public void setPageLabelVector(List pageLabelVector) { this.pageLabelVector = pageLabelVector; }
	public boolean isCanAccessGeneralInformationPage() { return canAccessGeneralInformationPage; }
	public void setCanAccessGeneralInformationPage(boolean canAccessGeneralInformationPage) { this.canAccessGeneralInformationPage = canAccessGeneralInformationPage; }
	public boolean isCanAccessAllChangesPage() { return canAccessAllChangesPage; }
	public void setCanAccessAllChangesPage(boolean canAccessAllChangesPage) { this.canAccessAllChangesPage = canAccessAllChangesPage; }
	public boolean isCanAccessFormSummaryPage() { return canAccessFormSummaryPage; }
	public void setCanAccessFormSummaryPage(boolean canAccessFormSummaryPage) { this.canAccessFormSummaryPage = canAccessFormSummaryPage; }
	public boolean isCanAccessWBSPage() { return canAccessWBSPage; }
	public void setCanAccessWBSPage(boolean canAccessWBSPage) { this.canAccessWBSPage = canAccessWBSPage; }
	public boolean isCanAccessDependenciesPage() { return canAccessDependenciesPage; }
	public void setCanAccessDependenciesPage(boolean canAccessDependenciesPage) { this.canAccessDependenciesPage = canAccessDependenciesPage; }
	public boolean isCanAccessDiscussionPage() { return canAccessDiscussionPage; }
	public void setCanAccessDiscussionPage(boolean canAccessDiscussionPage) { this.canAccessDiscussionPage = canAccessDiscussionPage; }
	public boolean isCanAccessDocumentsPage() { return canAccessDocumentsPage; }
	public void setCanAccessDocumentsPage(boolean canAccessDocumentsPage) { this.canAccessDocumentsPage = canAccessDocumentsPage; }
	public boolean isCanAccessReportPage() { return canAccessReportPage; }
	public void setCanAccessReportPage(boolean canAccessReportPage) { this.canAccessReportPage = canAccessReportPage; }
}
