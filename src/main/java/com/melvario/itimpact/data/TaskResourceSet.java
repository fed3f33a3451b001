package com.melvario.itimpact.data;

import java.io.StringReader;
import java.util.HashMap;

import org.xml.sax.InputSource;

/**
 * The TaskResource objects, held by their id.
 */
public class TaskResourceSet extends MelvarioObjectSet<TaskResource>
{
	public void addTaskResource(String id, TaskResource object)
	{
		add(id, object);
	}

	/**
	 * Replaces the objects of this set by those of the given map.
	 */
	public void setLocalHashMap(HashMap<String, TaskResource> map)
	{
		// Clears first, so the set ends holding exactly the map's entries; putAll copies them, so
		// later changes to the map do not reach this set.
		getLocalHashMap().clear();
		getLocalHashMap().putAll(map);
	}

	/**
	 * Returns the task resources as XML, one TaskResource element each (see initializeFromXMLString).
	 */
	public String getXML()
	{
		return SetXml.toXML(this, "TaskResourceSet");
	}

	/**
	 * Adds new task resources read from XML written by getXML.
	 */
	public void initializeFromXMLString(String xml)
	{
		// Objects already in the set stay; XML that does not parse is logged, not thrown.
		SetXml.read(this, TaskResource.class, new InputSource(new StringReader(xml)));
	}
}
