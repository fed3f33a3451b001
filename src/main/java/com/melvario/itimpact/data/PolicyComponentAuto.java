package com.melvario.itimpact.data;

import java.util.Vector;

/**
 * The stored part of a policy component of a role: its id, and its policy templates and
 * conditions (PolicyTemplate and PolicyCondition objects).
 */
public class PolicyComponentAuto extends DataObject
{
	private String componentId = "";

	/**
	 * Both start as null, not empty. Being protected, they can be set by subclasses and by this
	 * package.
	 */
	protected Vector PTemplates;
	protected Vector PConditions;

	public String getComponentId()
	{
		return componentId;
	}

	public void setComponentId(String componentId)
	{
		this.componentId = componentId;
	}
}
