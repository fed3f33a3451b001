/*
 * Holds one response as six nullable String fields, each read back as "" when unset: project,
 * question and user ids, a time stamp, the answer text and a currency code.
 */
package com.melvario.itimpact.data;

/**
 * A user's response to a question of a project (a row of T_LegaResponse).
 */
public class LegaResponse extends DataObject
{
	private String projectId;
	private String legaQuestionId;
	private String userId;
	/**
	 * The time stamp and the response are text, so callers must do any ordering by time or reading
	 * of a number from the answer; an unset one reads as "".
	 */
	private String timeStamp;
	private String response;
	private String currencyCode;

	public String getProjectId() { return projectId == null ? "" : projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
	public String getLegaQuestionId() { return legaQuestionId == null ? "" : legaQuestionId; }
	public void setLegaQuestionId(String legaQuestionId) { this.legaQuestionId = legaQuestionId; }
	public String getUserId() { return userId == null ? "" : userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getTimeStamp() { return timeStamp == null ? "" : timeStamp; }
	public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }
	public String getResponse() { return response == null ? "" : response; }
	public void setResponse(String response) { this.response = response; }
	public String getCurrencyCode() { return currencyCode == null ? "" : currencyCode; }
	public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
}
