/*
 * Handles two project events. For a created project it looks up the event's type id and imports
 * each of that type's templates into the project, one service command per template, after putting
 * the event's user on TempoContext. For a deleted project it asks the computation engine to
 * recompute the dependent projects, when that list is non-null. Any other event is ignored.
 */
package com.borland.bms.ppm.project.impl;

import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.framework.event.BMSEventListener;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.event.ProjectCreatedEvent;
import com.borland.bms.ppm.project.event.ProjectDeletedEvent;
import com.borland.bms.teamfocus.computation.impl.ComputationEngine;
import com.borland.gemini.common.command.ServiceCommand;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.TypeValue;
import com.melvario.util.TempoContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectEventListener implements BMSEventListener {
	private static Logger logger = LoggerFactory.getLogger(ProjectEventListener.class.getName());
    public ProjectEventListener() 
    {
    }

    
	@Override
    public void processEvent(final BMSEvent event)
    {
		if (event instanceof ProjectCreatedEvent) {
			final ProjectCreatedEvent e = (ProjectCreatedEvent)event;
			final TypeValue typeValue = DatabaseDaoFactory.getInstance().getTypeValueDao().findById(e.getTypeId());
			// An unknown type means no templates are imported and TempoContext is not touched.
			if(typeValue == null) {
				return;
			}
			// Set once before the loop so every import runs with the event's user id; the value is
			// not reset afterwards.
			TempoContext.setUserId(event.getUserId());
			for (final String templateId : typeValue.getTemplateIdList()) {
				try {
					GeminiServiceFactory.getInstance().getServiceCommandExecutor()
							.execute(new ServiceCommand() {
								@Override
								public void execute() throws Exception {
									ServiceFactory.getInstance().getTaskService().importTemplate(e.getProjectId(), templateId);
								}
		
							});
				} catch (Exception ex) {
					logger.error("Unable to process the event " + event, ex);
				}			
			}
		} else if (event instanceof ProjectDeletedEvent) {
			final ProjectDeletedEvent e = (ProjectDeletedEvent)event;
			if(e.getDependentProjectIds() != null)
			{
				ComputationEngine.getInstance().recompute(e.getDependentProjectIds());
			}
		}
    }

}
