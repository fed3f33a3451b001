package com.melvario.itimpact.data;

/**
 * The StatusValue objects, held by their id.
 */
public class StatusValueSet extends MelvarioObjectSet<StatusValue>
{
	/**
	 * The key comes from the caller; nothing here reads the object's statusId.
	 */
	public void addStatusValue(String id, StatusValue object)
	{
		add(id, object);
	}
}
