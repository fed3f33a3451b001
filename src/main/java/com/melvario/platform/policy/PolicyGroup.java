/*
 * Named group with an id, a display name and a list of untyped components; subclasses add typed
 * elements through addComponent.
 */
package com.melvario.platform.policy;

import java.util.Vector;

public class PolicyGroup {
	
	private String groupID;
	private String groupDisplayName;
	private Vector componentList = new Vector();
	
	public PolicyGroup()
	{
	}
	
	public String getName()
	{
		return this.groupDisplayName;
	}
	
	public void setName(String displayName)
	{
		this.groupDisplayName = displayName;
	}

	public String getGroupID()
	{
		return this.groupID;
	}
	
	public void setGroupID(String groupID)
	{
		this.groupID = groupID;
	}
	
	public void addComponent(Object component)
	{
		this.componentList.add(component);
	}
	
	/**
	 * Returns the live vector, so changes made through it show up in the group.
	 */
	public Vector getComponents()
	{
		return this.componentList;
	}
	
	public void setComponents(Vector componentList)
	{
		this.componentList = componentList;
	}	
}
