package com.melvario.itimpact.data;

import java.util.HashMap;

/**
 * The ProjectComponent objects, held by their id.
 */
public class ProjectComponentSet extends MelvarioObjectSet<ProjectComponent>
{
	public void addProjectComponent(String id, ProjectComponent object)
	{
		add(id, object);
	}

	/**
	 * Replaces the objects of this set by those of the given map.
	 */
	public void setLocalHashMap(HashMap<String, ProjectComponent> map)
	{
		// Clearing first drops keys that are missing from the given map instead of keeping them
		// alongside.
		getLocalHashMap().clear();
		getLocalHashMap().putAll(map);
	}

	public void removeProjectComponent(String id)
	{
		remove(id);
	}
}
