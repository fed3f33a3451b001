package com.melvario.itimpact.data;

/**
 * The ResourceStatus objects, held by their id.
 */
public class ResourceStatusSet extends MelvarioObjectSet<ResourceStatus>
{
	/**
	 * The key comes from the caller; nothing here reads the object's statusId.
	 */
	public void addResourceStatus(String id, ResourceStatus object)
	{
		add(id, object);
	}
}
