/*
 * Holds one answer offered for a question: its own id, the id of the question it belongs to, the
 * response text, a score and an icon. Each getter returns "" for null and each setter stores its
 * argument as given.
 */
package com.melvario.itimpact.data;

/**
 * One answer that a question with custom responses offers, with its score and icon.
 */
public class LegaCustomResponse extends DataObject
{
	private String legaCustomResponseId;
	private String legaQuestionId;
	private String response;
	/**
	 * The score is text, so nothing here keeps it numeric; "" comes back when none was set.
	 */
	private String score;
	private String icon;

	public String getLegaCustomResponseId() { return legaCustomResponseId == null ? "" : legaCustomResponseId; }
	public void setLegaCustomResponseId(String legaCustomResponseId) { this.legaCustomResponseId = legaCustomResponseId; }
	public String getLegaQuestionId() { return legaQuestionId == null ? "" : legaQuestionId; }
	public void setLegaQuestionId(String legaQuestionId) { this.legaQuestionId = legaQuestionId; }
	public String getResponse() { return response == null ? "" : response; }
	public void setResponse(String response) { this.response = response; }
	public String getScore() { return score == null ? "" : score; }
	public void setScore(String score) { this.score = score; }
	public String getIcon() { return icon == null ? "" : icon; }
	public void setIcon(String icon) { this.icon = icon; }
}
