/*
 * Reacts to platform events by recomputing stored custom computation values for the projects they
 * touch. processEvent runs each event inside a service command, with the event's user set on
 * TempoContext, and processEventInTxn dispatches on the event's class to one handler per event
 * kind. Most handlers pick computations from the computation DAO by a LIKE match on the formula
 * text or the rollup type id. They pass these, with a project id, to recomputeComputations, which
 * asks the custom computation metric to recompute each one. A computation definition change
 * instead refreshes the graph held here and asks the computation metric service to recompute that
 * computation.
 */
package com.borland.bms.ppm.computation.metric.impl;

import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.framework.event.BMSEventListener;
import com.borland.bms.ppm.common.PPMServiceFactory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.computation.Computation;
import com.borland.bms.ppm.computation.ComputationElement;
import com.borland.bms.ppm.computation.ComputationGraph;
import com.borland.bms.ppm.computation.event.ComputationChangedEvent;
import com.borland.bms.ppm.computation.event.ProjectCoreMetricChangedEvent;
import com.borland.bms.ppm.computation.metric.CustomComputationMetric;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.event.ProjectChangedEvent;
import com.borland.bms.ppm.project.event.ProjectCreatedEvent;
import com.borland.bms.ppm.project.event.ProjectDeletedEvent;
import com.borland.bms.ppm.project.event.ProjectDependencyChangedEvent;
import com.borland.bms.ppm.question.event.BulkQuestionResponseChangedEvent;
import com.borland.bms.ppm.question.event.QuestionResponseChangedEvent;
import com.borland.gemini.common.command.ServiceCommand;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.util.TempoContext;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class ComputationMetricListener implements BMSEventListener {
   
    private static Logger logger = LoggerFactory.getLogger(ComputationMetricListener.class.getName());

    /**
     * Graph of computations; it is only touched when a computation definition changes.
     */
    private final ComputationGraph graph;
    /**
     * Recomputes one custom computation for one project; recomputeComputations uses it for every
     * handler except the computation-changed one.
     */
    private final CustomComputationMetric ccMetric;
    
    ComputationMetricListener(ComputationGraph graph, CustomComputationMetric ccMetric) {
        this.graph = graph;
        this.ccMetric = ccMetric;
    }
    
    @Override
    public final void processEvent(final BMSEvent event) {
        try {
    		// Each event gets its own executor call, and the user id is set before dispatch so it
    		// is in place for the whole of the processing.
    		GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(
    				new ServiceCommand() {
    					@Override
    					public void execute() throws Exception {
    						TempoContext.setUserId(event.getUserId());
    						processEventInTxn(event);
    					}
    				}
    		);
        }
        catch (Exception e) {
            // Any exception the executor call throws is logged together with the event and not
            // rethrown, so processEvent returns normally.
            logger.error("Unable to process the computation metric changed Event successfully"
                + " for change in event = " + event, e);
        }
    }

    private final void processEventInTxn(BMSEvent event) {
        // Dispatch is by instanceof checks in this fixed order; an event matching none of the
        // listed types ends in IllegalArgumentException.
        if (event instanceof ComputationChangedEvent) {
            processComputationChanged((ComputationChangedEvent) event);
        }
        else if (event instanceof ProjectCreatedEvent) {
            processProjectCreated((ProjectCreatedEvent) event);
        }
        else if (event instanceof ProjectChangedEvent) {
            processProjectChanged((ProjectChangedEvent) event);
        }
        else if (event instanceof ProjectDeletedEvent) {
            processProjectDeleted((ProjectDeletedEvent) event);
        }
        else if (event instanceof ProjectDependencyChangedEvent) {
            processProjectDependencyChanged((ProjectDependencyChangedEvent) event);
        }
        else if (event instanceof ProjectCoreMetricChangedEvent) {
            processProjectCoreMetricChanged((ProjectCoreMetricChangedEvent) event);
        }
        else if (event instanceof QuestionResponseChangedEvent) {
            processQuestionResponseChanged((QuestionResponseChangedEvent) event);
        }
        else if (event instanceof BulkQuestionResponseChangedEvent) {
            processBulkQuestionResponseChanged((BulkQuestionResponseChangedEvent) event);
        }
        else {
            throw new IllegalArgumentException("Unsupported event - " + event);
        }
    }
    
    private final void processQuestionResponseChanged(QuestionResponseChangedEvent event) {
        logger.info("Processing the Question response changed event for project Id :" + event.getProjectId()
            + ", question: " + event.getQuestionId() + ", user Id:" + event.getUserId());
        
        // The formula is searched as text: for question id 42 the pattern is %question:42%, so
        // every computation whose formula contains that text is recomputed for this one project.
        List<Computation> comps = PPMDAOFactory.getComputationDao()
            .findByLike("formula", "%question:" + event.getQuestionId() + "%");
        
        recomputeComputations(comps, event.getProjectId());
    }
    
    private final void processBulkQuestionResponseChanged(BulkQuestionResponseChangedEvent event) {
        // Each contained question event is handled in turn, so there is one DAO query and one
        // recompute pass per question; an empty list does nothing.
        for(QuestionResponseChangedEvent e : event.getEvents()) {
            processQuestionResponseChanged(e);
        }
    }
   
    void processComputationChanged(ComputationChangedEvent event) {
        logger.info("Processing the computation changed event for computation Id :" + event.getComputationId());
        // The graph is refreshed first, and then the changed computation is handed to the
        // computation metric service for recomputation.
        graph.refresh();
        
        // Since we do not know all the projects that might be using this changed computationId, 
        //    we have to recompute the computation value for all projects.
        PPMServiceFactory.getInstance().getComputationMetricService()
            .reComputeValue(ComputationElement.fromComputationId(event.getComputationId()));
    }

    private final void processProjectCoreMetricChanged(ProjectCoreMetricChangedEvent event){
        logger.info("Processing the Project core metric changed event for project Id :" + event.getProjectId()
            + ", core data type: " + event.getCoreDataType());
        
        // This is the same text match as for questions, keyed by the core data type's id, so id 7
        // gives the pattern %coredata:7%.
        List<Computation> comps = PPMDAOFactory.getComputationDao()
            .findByLike("formula", "%coredata:" + event.getCoreDataType().getId() + "%");
        
        recomputeComputations(comps, event.getProjectId());
    }

   
    private final void processProjectCreated(ProjectCreatedEvent event) {  
        logger.info("Processing the Project created event for project Id :" + event.getProjectId());
        
        // For a new project, each core data entry gets its own query and recompute pass, so a
        // formula naming several core data ids is found by several queries and recomputed once per
        // match.
        for(CoreData coreData : ServiceFactory.getInstance().getCoreDataService().getAllCoreData()) {
            List<Computation> comps = PPMDAOFactory.getComputationDao()
                .findByLike("formula", "%coredata:" + coreData.getCoreDataId() + "%");
            
            recomputeComputations(comps, event.getProjectId());
        }
    }

    private final void processProjectChanged(ProjectChangedEvent event) {  
        logger.info("Processing the Project changed event for project Id :" + event.getProjectId());
        
        // Only the core data types the event lists as changed are queried, and an empty change set
        // recomputes nothing.
        for(CoreData.CORE_DATA_TYPE coreData: event.getAllChangedData()) {
            List<Computation> comps = PPMDAOFactory.getComputationDao()
                .findByLike("formula", "%coredata:" + coreData.getId() + "%");
            
            recomputeComputations(comps, event.getProjectId());
        }
    }
    
    /**
     * As the dependencies are changed by one project, effect can be on many as the roll up is based
     *  on the computations with rollupTypeId beginning with 0000*
     * 
     * @param   event
     */
    private final void processProjectDependencyChanged(ProjectDependencyChangedEvent event) {        
        logger.info("Processing the Project dependency changed event for project Id :" + event.getProjectId());
        
        // For this project changed dependency.
        List<Computation> comps = PPMDAOFactory.getComputationDao().findByLike("rollupTypeId", "0000%");
        // The rollup computations are recomputed only for the project named in the event.
        recomputeComputations(comps, event.getProjectId());
    }
    
    /**
     * As the project is removed, the dependency for each of the projects could be changed, 
     *  for which we have to recompute.
     * 
     * @param   event
     */
    private final void processProjectDeleted(ProjectDeletedEvent event) {        
        logger.info("Processing the Project deleted event for project Id :" + event.getProjectId());
        
        // This event should also be applied to projects whose dependency is to the current project.
        //  These projects Id should be available in the event. Once these are captured, the values
        //   for their dependency computations needs to be recomputed.
        List<Computation> comps = PPMDAOFactory.getComputationDao().findByLike("rollupTypeId", "0000%");
        // The same rollup computations are recomputed once per dependent project; the deleted
        // project itself is not recomputed, and an empty dependent list means no work.
        for(String depProjectId : event.getDependentProjectIds()) {
            recomputeComputations(comps, depProjectId);
        }
    }

	/**
	 * Only elements flagged as custom computations are recomputed, in list order, and the rest are
	 * skipped. A failure is logged with its stack trace at debug level, or as a warning without it
	 * otherwise, and the loop moves on to the next computation.
	 */
	private final void recomputeComputations(List<Computation> comps, String projectId){
		ComputationElement elem;
		for(Computation comp : comps) {
            elem = comp.computationElement();
            
            if(elem.isCustomComputation()) {
                try {
                    ccMetric.reComputeValue(projectId, elem.getComputationId());
                } catch (Exception cde) {
                    if(logger.isDebugEnabled()) {
                        logger.debug("Unable to compute for Id: " + elem 
                            + ". Proceeding with the next dependency.", cde);
                    }
                    else {
                        logger.warn("Unable to compute for Id: " + elem 
                            + ". Proceeding with the next dependency.");
                    }
                }
            }
		}
	}
}
