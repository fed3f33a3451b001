/*
 * Event signalling a dependency-graph change, passing the given user id to BMSEvent.
 */
package com.borland.bms.ppm.project.event;

import com.borland.bms.framework.event.BMSEvent;

public final class ProjectDependencyGraphChangedEvent extends BMSEvent
{

	public ProjectDependencyGraphChangedEvent(String userId)
	{
		super(userId);
	}

}
