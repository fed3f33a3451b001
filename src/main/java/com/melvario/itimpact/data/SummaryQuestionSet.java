package com.melvario.itimpact.data;

/**
 * The SummaryQuestion objects, held by their id.
 */
public class SummaryQuestionSet extends MelvarioObjectSet<SummaryQuestion>
{
	/**
	 * The key comes from the caller; nothing here reads the object's legaQuestionId.
	 */
	public void addSummaryQuestion(String id, SummaryQuestion object)
	{
		add(id, object);
	}
}
