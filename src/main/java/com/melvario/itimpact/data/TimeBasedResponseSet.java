package com.melvario.itimpact.data;

/**
 * The TimeBasedResponse objects, held by their question id.
 */
public class TimeBasedResponseSet extends MelvarioObjectSet<TimeBasedResponse>
{
	/**
	 * The key is expected to be the question id, as the class comment says.
	 */
	public void addTimeBasedResponse(String id, TimeBasedResponse object)
	{
		add(id, object);
	}
}
