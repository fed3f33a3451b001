package com.melvario.itimpact.data;

/**
 * The LegaQuestion objects, held by their id.
 */
public class LegaQuestionSet extends MelvarioObjectSet<LegaQuestion>
{
	/**
	 * The key is taken as given, not read from the object.
	 */
	public void addLegaQuestion(String id, LegaQuestion object)
	{
		add(id, object);
	}
}
