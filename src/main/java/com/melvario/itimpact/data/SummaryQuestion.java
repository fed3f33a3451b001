/*
 * A value object for one question on a summary form. It holds text properties that start empty and
 * the users' responses to the question, both by id in a SummaryUserResponseSet and in a Vector. It
 * also holds a list of text values.
 */
package com.melvario.itimpact.data;

import java.util.List;
import java.util.Vector;

public class SummaryQuestion extends DataObject
{
	/**
	 * Flags such as hasHtml and readOnly are kept as text, and nothing here parses them.
	 */
	private String hasHtml = "";
	private String legaQuestionId = "";
	private String legaResponseTypeId = "";
	private String question = "";
	private String readOnly = "";
	private String summaryLabel = "";
	private String summaryType = "";
	/**
	 * The three collections start null, so each getter returns null until its setter runs.
	 */
	private SummaryUserResponseSet summaryUserResponseSet;
	/**
	 * The type is Vector rather than List, so the setter takes only a Vector or a subclass of it,
	 * such as Stack.
	 */
	private Vector<SummaryUserResponse> summaryUserResponseVector;
	private List<String> summaryValueVector;

	public String getHasHtml()
	{
		return hasHtml;
	}

	public void setHasHtml(String hasHtml)
	{
		this.hasHtml = hasHtml;
	}

	public String getLegaQuestionId()
	{
		return legaQuestionId;
	}

	public void setLegaQuestionId(String legaQuestionId)
	{
		this.legaQuestionId = legaQuestionId;
	}

	public String getLegaResponseTypeId()
	{
		return legaResponseTypeId;
	}

	public void setLegaResponseTypeId(String legaResponseTypeId)
	{
		this.legaResponseTypeId = legaResponseTypeId;
	}

	public String getQuestion()
	{
		return question;
	}

	public void setQuestion(String question)
	{
		this.question = question;
	}

	public String getReadOnly()
	{
		return readOnly;
	}

	public void setReadOnly(String readOnly)
	{
		this.readOnly = readOnly;
	}

	public String getSummaryLabel()
	{
		return summaryLabel;
	}

	public void setSummaryLabel(String summaryLabel)
	{
		this.summaryLabel = summaryLabel;
	}

	public String getSummaryType()
	{
		return summaryType;
	}

	public void setSummaryType(String summaryType)
	{
		this.summaryType = summaryType;
	}

	public SummaryUserResponseSet getSummaryUserResponseSet()
	{
		return summaryUserResponseSet;
	}

	public void setSummaryUserResponseSet(SummaryUserResponseSet summaryUserResponseSet)
	{
		this.summaryUserResponseSet = summaryUserResponseSet;
	}

	public Vector<SummaryUserResponse> getSummaryUserResponseVector()
	{
		return summaryUserResponseVector;
	}

	/**
	 * Stores the given Vector itself, so adding to it afterwards, through this getter or the
	 * caller's own reference, changes this question's responses.
	 */
	public void setSummaryUserResponseVector(Vector<SummaryUserResponse> summaryUserResponseVector)
	{
		this.summaryUserResponseVector = summaryUserResponseVector;
	}

	public List<String> getSummaryValueVector()
	{
		return summaryValueVector;
	}

	/**
	 * This list is likewise stored as given, with no copy.
	 */
	public void setSummaryValueVector(List<String> summaryValueVector)
	{
		this.summaryValueVector = summaryValueVector;
	}
}
