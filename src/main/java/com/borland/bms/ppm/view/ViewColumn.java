/*
 * Carries one column's id, formatting kind, label, colour and width for display. Either
 * constructor fills the fields once, and the setters change them afterwards.
 */
package com.borland.bms.ppm.view;

import com.borland.bms.common.util.StringUtil;

/**
 * Describes a single column of a view.
 */

public class ViewColumn {

	private String columnId;
	private String formatting; // type of column - int, text, etc
	private String summaryLabel;
	private String columnColor;
	/**
	 * Boxed, so an unset width reads as null rather than zero.
	 */
	private Integer columnWidth;

	public ViewColumn() {
	}

	/**
	 * Falls back to name when summaryLabel fails StringUtil.isNotBlank. name is used nowhere else,
	 * and colour and width stay null.
	 */
	public ViewColumn(String columnId, String summaryLabel, String name, String formatting) {
		super();
		this.columnId = columnId;
		if (StringUtil.isNotBlank(summaryLabel)) {
			this.summaryLabel = summaryLabel;
		} else {
			this.summaryLabel = name;
		}
		this.formatting = formatting;
	}

	/**
	 * Stores summaryLabel as given, with no fallback, so a blank label stays blank.
	 */
	public ViewColumn(String columnId, String summaryLabel, String formatting, String columnColor, Integer columnWidth) {
		super();
		this.columnId = columnId;
		this.summaryLabel = summaryLabel;
		this.formatting = formatting;
		this.columnColor = columnColor;
		this.columnWidth = columnWidth;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getFormatting() {
		return formatting;
	}

	public void setFormatting(String formatting) {
		this.formatting = formatting;
	}

	public String getSummaryLabel() {
		return summaryLabel;
	}

	public void setSummaryLabel(String summaryLabel) {
		this.summaryLabel = summaryLabel;
	}

	public String getColumnColor() {
		return columnColor;
	}

	public void setColumnColor(String columnColor) {
		this.columnColor = columnColor;
	}

	public Integer getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(Integer columnWidth) {
		this.columnWidth = columnWidth;
	}

}
