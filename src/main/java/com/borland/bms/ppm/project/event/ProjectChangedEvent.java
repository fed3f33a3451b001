/*
 * Records which core data types of one project changed, as an event that listeners can query.
 * Callers build it with a non-empty project id and add changed types through
 * addProjectChangedData, optionally with old and new string values. Each add call sets the
 * hasChangedEvents flag. Listeners read the changes with isChanged, getStringAttribute or
 * getAllChangedData. A separate roll-up status flag is set and read on its own.
 */
package com.borland.bms.ppm.project.event;

import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.ppm.coredata.CoreData;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ProjectChangedEvent extends BMSEvent
{

	private final String projectId;
	/**
	 * Set to true by any add call, including a collection add with an empty collection, so it can
	 * be true while no type is recorded.
	 */
	private boolean hasChangedEvents = false;
	boolean rollUpStatusChanged = false;

	public void setRollUpStatusChanged(boolean rollUpStatusChanged)
	{
		this.rollUpStatusChanged = rollUpStatusChanged;
	}

	public boolean isRollUpStatusChanged()
	{
		return rollUpStatusChanged;
	}

	public static class StringAttribute extends Attribute<String, CoreData.CORE_DATA_TYPE>
	{

		public StringAttribute(CoreData.CORE_DATA_TYPE cd)
		{
			// Records only the type, with null old and new values.
			super(cd, null, null);
		}

		public StringAttribute(CoreData.CORE_DATA_TYPE cd, String oldValue, String newValue)
		{
			super(cd, oldValue, newValue);
		}
	}

	/**
	 * Keyed by data type, so adding the same type again replaces the earlier attribute and its old
	 * and new values.
	 */
	private Map<CoreData.CORE_DATA_TYPE, StringAttribute> stringChangedData = new HashMap<CoreData.CORE_DATA_TYPE, StringAttribute>();

	private ProjectChangedEvent()
	{
		super();
		// Leaves projectId null, which the public constructor rejects.
		this.projectId = null;
	}

	public ProjectChangedEvent(String projectId)
	{
		super();
		if(projectId == null || projectId.length() == 0)
		{
			throw new IllegalArgumentException("Invalid project Id");
		}
		this.projectId = projectId;
	}

	public boolean hasChangedEvents()
	{
		return hasChangedEvents;
	}

	public final String getProjectId()
	{
		return projectId;
	}

	public void addProjectChangedData(CoreData.CORE_DATA_TYPE changedData)
	{
		stringChangedData.put(changedData, new StringAttribute(changedData));
		hasChangedEvents = true;
	}

	public void addProjectChangedData(Collection<CoreData.CORE_DATA_TYPE> changedDataList)
	{

		for(CoreData.CORE_DATA_TYPE changedData : changedDataList)
		{
			stringChangedData.put(changedData, new StringAttribute(changedData));
		}

		hasChangedEvents = true;
	}

	public void addProjectChangedData(CoreData.CORE_DATA_TYPE changedData, String oldValue,
			String newValue)
	{
		stringChangedData.put(changedData, new StringAttribute(changedData, oldValue, newValue));
		hasChangedEvents = true;
	}

	public boolean isChanged(CoreData.CORE_DATA_TYPE changedData)
	{

		return stringChangedData.containsKey(changedData);

	}

	public StringAttribute getStringAttribute(CoreData.CORE_DATA_TYPE changedData)
	{

		return stringChangedData.get(changedData);

	}

	public Collection<CoreData.CORE_DATA_TYPE> getAllChangedData()
	{
		// Returns the map's live key view, so removing a key through it also drops the matching
		// attribute.
		return stringChangedData.keySet();

	}

}
