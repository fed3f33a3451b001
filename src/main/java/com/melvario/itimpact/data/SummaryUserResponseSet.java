package com.melvario.itimpact.data;

/**
 * The SummaryUserResponse objects, held by their id.
 */
public class SummaryUserResponseSet extends MelvarioObjectSet<SummaryUserResponse>
{
	/**
	 * The key comes from the caller; nothing here reads the object's userId.
	 */
	public void addSummaryUserResponse(String id, SummaryUserResponse object)
	{
		add(id, object);
	}
}
