/*
 * A value object for one summary form: text properties that start empty, and the form's questions,
 * which it can hold both by id in a SummaryQuestionSet and in order in a list.
 */
package com.melvario.itimpact.data;

import java.util.List;

public class SummaryForm extends DataObject
{
	private String description = "";
	private String includeProjectId = "";
	private String legaFormId = "";
	private String name = "";
	private String responseOptions = "";
	/**
	 * Both question fields start null, unlike the text fields, and setting one leaves the other as
	 * it was.
	 */
	private SummaryQuestionSet summaryQuestionSet;
	private List<SummaryQuestion> summaryQuestionVector;

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getIncludeProjectId()
	{
		return includeProjectId;
	}

	public void setIncludeProjectId(String includeProjectId)
	{
		this.includeProjectId = includeProjectId;
	}

	public String getLegaFormId()
	{
		return legaFormId;
	}

	public void setLegaFormId(String legaFormId)
	{
		this.legaFormId = legaFormId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getResponseOptions()
	{
		return responseOptions;
	}

	public void setResponseOptions(String responseOptions)
	{
		this.responseOptions = responseOptions;
	}

	public SummaryQuestionSet getSummaryQuestionSet()
	{
		return summaryQuestionSet;
	}

	public void setSummaryQuestionSet(SummaryQuestionSet summaryQuestionSet)
	{
		this.summaryQuestionSet = summaryQuestionSet;
	}

	public List<SummaryQuestion> getSummaryQuestionVector()
	{
		return summaryQuestionVector;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getSummaryQuestionVector.
	 */
	public void setSummaryQuestionVector(List<SummaryQuestion> summaryQuestionVector)
	{
		this.summaryQuestionVector = summaryQuestionVector;
	}
}
