/*
 * Describes one question as a bean of seventeen nullable String settings, each read back as ""
 * when unset, plus one helper object kept only in memory. The strings carry text, response type
 * and summary type ids, and display flags; none are parsed or checked here. copyStringAttrs builds
 * its copy through the inherited copyStrings, and the helper is held outside the string fields.
 */
package com.melvario.itimpact.data;

/**
 * A question (a row of T_LegaQuestion): its text, response and summary types and display.
 */
public class LegaQuestion extends DataObject
{
	/**
	 * Every string field is null until set and reads as "", so setTag(null) then getTag() gives
	 * "".
	 */
	private String legaQuestionId;
	private String question;
	/**
	 * question and questionHtml are stored separately, and hasHtml is one more independent string;
	 * none of the three is derived from another here.
	 */
	private String questionHtml;
	private String instructions;
	/**
	 * These hold ids as text; nothing here checks that the summary type is one allowed for the
	 * response type.
	 */
	private String legaResponseTypeId;
	private String legaSummaryTypeId;
	private String summaryLabel;
	private String tag;
	/**
	 * The flag fields from notUsed to includeInViews are strings, so whatever code compares them
	 * decides what counts as true or false.
	 */
	private String notUsed;
	private String answeredAbove;
	private String formatting;
	private String required;
	private String readOnly;
	private String hasHtml;
	private String includeInViews;
	private String access;
	private String displayList;

	public String getLegaQuestionId() { return legaQuestionId == null ? "" : legaQuestionId; }
	public void setLegaQuestionId(String legaQuestionId) { this.legaQuestionId = legaQuestionId; }
	public String getQuestion() { return question == null ? "" : question; }
	public void setQuestion(String question) { this.question = question; }
	public String getQuestionHtml() { return questionHtml == null ? "" : questionHtml; }
	public void setQuestionHtml(String questionHtml) { this.questionHtml = questionHtml; }
	public String getInstructions() { return instructions == null ? "" : instructions; }
	public void setInstructions(String instructions) { this.instructions = instructions; }
	public String getLegaResponseTypeId() { return legaResponseTypeId == null ? "" : legaResponseTypeId; }
	public void setLegaResponseTypeId(String legaResponseTypeId) { this.legaResponseTypeId = legaResponseTypeId; }
	public String getLegaSummaryTypeId() { return legaSummaryTypeId == null ? "" : legaSummaryTypeId; }
	public void setLegaSummaryTypeId(String legaSummaryTypeId) { this.legaSummaryTypeId = legaSummaryTypeId; }
	public String getSummaryLabel() { return summaryLabel == null ? "" : summaryLabel; }
	public void setSummaryLabel(String summaryLabel) { this.summaryLabel = summaryLabel; }
	public String getTag() { return tag == null ? "" : tag; }
	public void setTag(String tag) { this.tag = tag; }
	public String getNotUsed() { return notUsed == null ? "" : notUsed; }
	public void setNotUsed(String notUsed) { this.notUsed = notUsed; }
	public String getAnsweredAbove() { return answeredAbove == null ? "" : answeredAbove; }
	public void setAnsweredAbove(String answeredAbove) { this.answeredAbove = answeredAbove; }
	public String getFormatting() { return formatting == null ? "" : formatting; }
	public void setFormatting(String formatting) { this.formatting = formatting; }
	public String getRequired() { return required == null ? "" : required; }
	public void setRequired(String required) { this.required = required; }
	public String getReadOnly() { return readOnly == null ? "" : readOnly; }
	public void setReadOnly(String readOnly) { this.readOnly = readOnly; }
	public String getHasHtml() { return hasHtml == null ? "" : hasHtml; }
	public void setHasHtml(String hasHtml) { this.hasHtml = hasHtml; }
	public String getIncludeInViews() { return includeInViews == null ? "" : includeInViews; }
	public void setIncludeInViews(String includeInViews) { this.includeInViews = includeInViews; }
	public String getAccess() { return access == null ? "" : access; }
	public void setAccess(String access) { this.access = access; }
	public String getDisplayList() { return displayList == null ? "" : displayList; }
	public void setDisplayList(String displayList) { this.displayList = displayList; }

	/** Set while a form is shown (see LegaProfileHelper); not stored. */
	private transient Object questionHelper = null;

	/**
	 * Returns null until a helper is set, unlike the string getters, so callers must test for
	 * null.
	 */
	public Object getQuestionHelper()
	{
		return questionHelper;
	}

	/**
	 * Takes any object. The field is transient, so Java serialization of a question leaves it out,
	 * and it reads back null.
	 */
	public void setQuestionHelper(Object questionHelper)
	{
		this.questionHelper = questionHelper;
	}

	/** A new question of the same class with the same string properties, without a helper. */
	public LegaQuestion copyStringAttrs()
	{
		return copyStrings(this);
	}
}
