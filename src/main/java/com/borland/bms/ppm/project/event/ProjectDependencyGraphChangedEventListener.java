/*
 * Reacts to a dependency-graph change by saving the project dependency graph version key through
 * the platform version service, with an empty string as the value. Runtime failures are logged
 * rather than propagated to the code that published the event.
 */
package com.borland.bms.ppm.project.event;

import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.framework.event.BMSEventListener;
import com.borland.bms.platform.bmsversion.BMSVersionService;
import com.borland.bms.platform.common.PlatformServiceFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ProjectDependencyGraphChangedEventListener implements BMSEventListener
{

	private static Logger logger = LoggerFactory
			.getLogger(ProjectDependencyGraphChangedEventListener.class.getName());

	@Override
	public void processEvent(BMSEvent event)
	{
		try
		{
			// The cast throws ClassCastException for any other event type, which the catch below
			// logs.
			ProjectDependencyGraphChangedEvent pddcEvent = (ProjectDependencyGraphChangedEvent)event;

			PlatformServiceFactory
					.getInstance()
					.getBMSVersionService()
					.saveBMSVersion(
							BMSVersionService.BMSVersionAttributeKey.PROJECT_DEPENDENCY_GRAPH_VERSION,
							"");

		}
		catch(RuntimeException re)
		{
			logger.error("Exception in ProjectDependencyGraphChangedEventListener", re);
		}
	}

}
