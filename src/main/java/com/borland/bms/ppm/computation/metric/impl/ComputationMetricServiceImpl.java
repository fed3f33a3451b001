/*
 * Recomputes and reads stored custom computation values through the CustomComputationMetric it is
 * given. reComputeValue fans one computation out over all active projects in batches, and each
 * batch runs as its own service command. recompute reloads one project's metrics and question
 * response summaries into the TempoContext cache, then recomputes every custom computation for
 * that project in the graph's order. retrieveComputedValue reads a stored metric and turns a
 * missing one into ComputationDataException. Failures for a single project or a single computation
 * are logged and skipped, and the run continues.
 */
package com.borland.bms.ppm.computation.metric.impl;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.CyclicException;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.computation.Computation;
import com.borland.bms.ppm.computation.ComputationElement;
import com.borland.bms.ppm.computation.ComputationGraph;
import com.borland.bms.ppm.computation.exceptions.ComputationDataException;
import com.borland.bms.ppm.computation.metric.ComputationMetricService;
import com.borland.bms.ppm.computation.metric.CustomComputationMetric;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.ProjectMetric;
import com.borland.bms.ppm.question.QuestionResponseSummary;
import com.borland.gemini.common.command.ServiceCommand;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.util.TempoContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComputationMetricServiceImpl implements ComputationMetricService {

    private static Logger logger = LoggerFactory.getLogger(ComputationMetricServiceImpl.class.getName());
    private final CustomComputationMetric metric;
    /**
     * Supplies the computation order that recompute walks.
     */
    private final ComputationGraph graph;

    public ComputationMetricServiceImpl(ComputationGraph graph, CustomComputationMetric metric) {
        this.metric = metric;
        this.graph = graph;
    }

    @Override
    public void reComputeValue(final ComputationElement computationElement) {
        long before = System.currentTimeMillis();
        // Only a non-null element with a non-null id that is flagged as a custom computation is
        // accepted; anything else throws IllegalArgumentException before any project is read.
        if((computationElement == null) 
            || (computationElement.getComputationId() == null)
            || ! computationElement.isCustomComputation()) {
            final String msg = "Expected a valid non-null Custom Computation object " 
                + "with a valid Custom computation Id";
            logger.debug(msg);
            throw new IllegalArgumentException(msg);
        }
        // Get a list of all the active Project ids.
        final Collection<String> projIds = ServiceFactory.getInstance().getProjectService().getAllActiveProjectIds();
        
        // Projects are grouped by the configured batch size: with 250 active projects and a size
        // of 100 there are commands for 100, 100 and then the trailing 50. A size of zero or below
        // never equals the list size after an add, so all projects go into the single trailing
        // command.
        final int batchSize = LegatoConfig.getComputationBatchSize();
        try {
            // Do batch transactions.
            Collection<String> batchProjIds = new ArrayList<String>();
            for (String id : projIds) {
                batchProjIds.add(id);
                if (batchProjIds.size() == batchSize) {
                    GeminiServiceFactory.getInstance().getServiceCommandExecutor()
                            .execute(
                                    new ServiceCommand() {
                                        @Override
                                        public void execute() throws Exception {
                                            recomputeValueTx(
                                                    computationElement, batchProjIds);
                                            logger.debug("recomputeValue commit "
                                                    + batchSize + " " + computationElement);
                                        }
                                    });
                    // The list is cleared so it can gather the next batch once the command has
                    // been executed.
                    batchProjIds.clear();
                }
            }
            // The remainder that did not fill a whole batch is sent here; an empty project set
            // sends nothing.
            if (batchProjIds.size() > 0) {
                GeminiServiceFactory.getInstance().getServiceCommandExecutor()
                        .execute(new ServiceCommand() {
                            @Override
                            public void execute() throws Exception {
                                recomputeValueTx(computationElement, batchProjIds);
                            }
                        });

            }
        } catch (Exception e) {
            // An exception from any executor call lands here and ends the loop, so later batches
            // are not sent; per-project failures do not reach this point because recomputeValueTx
            // catches them.
            logger.error("recomputeValue", e);
        } finally {
            // Elapsed time is logged in the finally block, so it is reported for failed runs too.
            long after = System.currentTimeMillis();
            logger.debug("recomputeValue " + computationElement + " took " + (after - before));
        }

    }

    /**
     * Recomputes one computation for each project id in the batch, logging each failure at debug
     * level and carrying on with the rest.
     */
    private void recomputeValueTx(ComputationElement computationElement, Collection<String> projIds) {
        for (String id: projIds) {
            try {
                metric.reComputeValue(id, computationElement.getComputationId());
            } catch (Exception re) {  
                logger.debug("Unable to recompute for computation Id: " + computationElement
                        + " and projectId: " + id + " (Proceeding with other Projects..)", re);
            }
        }
    }


    @Override
    public BigDecimal retrieveComputedValue(String projectId, String computationId) {
        ProjectMetric pm = metric.retrieveComputedValue(projectId, computationId);
        
        // A missing stored metric throws ComputationDataException instead of returning null.
        if(pm == null) {
            String msg = "Unable to find the custom computation value for " 
                + "ProjectId = " + projectId 
                + " and ComputationId = " + computationId;
            logger.debug(msg);
            throw new ComputationDataException(msg);
        }
        return pm.getNumericValue();
    }
    
    @Override
    public void recompute(String projectId) {
        
        // The context cache is cleared first, so entries from earlier work are gone before this
        // project's data is loaded.
        TempoContext.getContextCache().clear();
        
        List<ProjectMetric> pms  = PPMDAOFactory.getProjectMetricDao().getProjectMetrics(projectId);
        // Metrics are cached under pm.<projectId>.<computationId>, and a marker entry with an
        // empty string value goes under pm.<projectId> once all per-metric entries are in.
        for(ProjectMetric pm : pms) {
            TempoContext.getContextCache().put("pm." + pm.getProjectId() + "." + pm.getComputationId(), pm);
        }
        TempoContext.getContextCache().put("pm." + projectId, "");
        
        List<QuestionResponseSummary> qrss = PPMDAOFactory.getQuestionResponseSummaryDao().findBy("PrimaryKey.projectId", projectId);

        // Question response summaries follow the same scheme, keyed qrs.<projectId>.<questionId>,
        // with a qrs.<projectId> marker stored after them.
        for(QuestionResponseSummary qrs : qrss) {
            TempoContext.getContextCache().put("qrs." + qrs.getProjectId() + "." + qrs.getQuestionId(), qrs);
        }
        TempoContext.getContextCache().put("qrs." + projectId, "");
        
        try {
            // Computations are recomputed for this project in the order the graph returns them.
            List<Computation> comps = graph.getAllComputationsInDependencyOrder();
            recomputeComputations(comps, projectId);
        } catch (CyclicException e) {
            // A cyclic dependency graph leaves the values unchanged.
        }
    }
    
    /**
     * Recomputes only custom computations, in list order, for one project. A failure is logged
     * with its stack trace at debug level, or as a warning without it otherwise, and the loop
     * continues.
     */
    final void recomputeComputations(List<Computation> comps, String projectId){
        ComputationElement elem;
        for(Computation comp : comps) {
            elem = comp.computationElement();
            
            if(elem.isCustomComputation()) {
                try {
                    metric.reComputeValue(projectId, elem.getComputationId());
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
