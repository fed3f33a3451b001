package com.melvario.itimpact.data;

/**
 * The response of an ALM metric question (a row of T_ALMMetricResponse), found by its question id.
 */
public class ALMMetricResponse extends DataObject
{
	private String legaQuestionId;
	private String response;

	/**
	 * Both getters turn a null field into "", so callers never get null from them and need no null
	 * check.
	 */
	public String getLegaQuestionId() { return legaQuestionId == null ? "" : legaQuestionId; }
	public void setLegaQuestionId(String legaQuestionId) { this.legaQuestionId = legaQuestionId; }
	public String getResponse() { return response == null ? "" : response; }
	public void setResponse(String response) { this.response = response; }
}
