/*
 * Holds one summary as seven nullable String fields, read back as "" when unset, plus a list of
 * latest responses and a GanttView. summary and formattedSummary are stored side by side; nothing
 * here derives one from the other.
 */
package com.melvario.itimpact.data;

import java.util.List;
import java.util.Vector;

/**
 * The summary of a project's responses to one question (a row of T_LegaSummary), as stored and as shown.
 */
public class LegaSummary extends DataObject
{
	private String projectId;
	private String legaQuestionId;
	private String summary;
	private String formattedSummary;
	private String currencyCode;
	private String legaCustomResponseId;
	/**
	 * projectInfoComputed is a string like the rest and reads as "" when unset.
	 */
	private String projectInfoComputed;
	/**
	 * Starts as an empty raw Vector, so its element type is not fixed here. The getter returns
	 * this object itself, and setLatestResponse(null) makes it return null.
	 */
	private List latestResponse = new Vector();
	/**
	 * Starts null, and its getter has no "" style guard, so getGanttView returns null until a view
	 * is set.
	 */
	private GanttView ganttView;

	public String getProjectId() { return projectId == null ? "" : projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
	public String getLegaQuestionId() { return legaQuestionId == null ? "" : legaQuestionId; }
	public void setLegaQuestionId(String legaQuestionId) { this.legaQuestionId = legaQuestionId; }
	public String getSummary() { return summary == null ? "" : summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getFormattedSummary() { return formattedSummary == null ? "" : formattedSummary; }
	public void setFormattedSummary(String formattedSummary) { this.formattedSummary = formattedSummary; }
	public String getCurrencyCode() { return currencyCode == null ? "" : currencyCode; }
	public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
	public String getLegaCustomResponseId() { return legaCustomResponseId == null ? "" : legaCustomResponseId; }
	public void setLegaCustomResponseId(String legaCustomResponseId) { this.legaCustomResponseId = legaCustomResponseId; }
	public String getProjectInfoComputed() { return projectInfoComputed == null ? "" : projectInfoComputed; }
	public void setProjectInfoComputed(String projectInfoComputed) { this.projectInfoComputed = projectInfoComputed; }
	public List getLatestResponse() { return latestResponse; }
	public void setLatestResponse(List latestResponse) { this.latestResponse = latestResponse; }
	public GanttView getGanttView() { return ganttView; }
	public void setGanttView(GanttView ganttView) { this.ganttView = ganttView; }
}
