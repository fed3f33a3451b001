/*
 * Recomputes custom computation values for a project, pushes the change upward, and saves each
 * result as a project metric. reComputeValue first evaluates the changed computation for the
 * project. When that computation rolls up, it repeats the evaluation for the project's upward
 * master dependents, then handles every upward dependent computation from the held graph the same
 * way. processCustomComputation evaluates one computation, updates the metric in the request
 * context cache, optionally rolls up over the project dependency graph through MyVisitor, and
 * saves the metric. retrieveComputedValue reads through the same cache, so values written earlier
 * in a call are seen by later rollups.
 */
package com.borland.bms.ppm.computation.metric.impl;

import com.borland.bms.common.util.DepthFirstGraphVisitor;
import com.borland.bms.common.util.Graph;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.computation.Computation;
import com.borland.bms.ppm.computation.ComputationElement;
import com.borland.bms.ppm.computation.ComputationGraph;
import com.borland.bms.ppm.computation.exceptions.ComputationConfigurationException;
import com.borland.bms.ppm.computation.impl.expression.EvaluatorFactory;
import com.borland.bms.ppm.computation.metric.CustomComputationMetric;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.ProjectMetric;
import com.borland.bms.teamfocus.metric.impl.ProjectDependencyGraph;
import com.melvario.util.TempoContext;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the implementation of CustomComputations
 *
 */
final class CustomComputationMetricImpl implements CustomComputationMetric {

    private static Logger logger = LoggerFactory.getLogger(CustomComputationMetricImpl.class.getName());

    /**
     * Set once by the constructor and read only by reComputeValue, to list the computations that
     * depend upward on the changed one.
     */
    private ComputationGraph graph;

    /**
     * Private so that instances are made only through the package-level constructor that takes a
     * graph.
     */
    @SuppressWarnings("unused")
    private CustomComputationMetricImpl() {
        // no default constructor available
    }

    /**
     * create an instance of implementation with given Computation Graph
     *
     * @param graph instance of @see com.borland.bms.ppm.computation.ComputationGraph
     */
    CustomComputationMetricImpl(ComputationGraph graph) {
        logger.debug("Instantiating computation metric impl class with computation Graph: " +
                (graph == null ? "null" : graph));
        this.graph = graph;
    }

    /**
     * method to recompute the custom computations for the given projectId and all its upward dependent computations.
     * The upward dependent Computations are taken into consideration based on the given graph
     *
     * @param projectId     - String instance where each custom computation has to be run
     * @param computationId - computation which has been modified and all upward computations needs to be recalculated
     */
    public BigDecimal reComputeValue(String projectId, String computationId) {
        // Both ids must be non-null, otherwise IllegalArgumentException is thrown before any
        // lookup is made.
        checkParams(projectId, computationId);

        logger.debug("recomputeValue projectId: " + projectId + ", computationId: " + computationId);
        // Keyed by computation only, not by project, so it records which computations this call
        // has already handled; only its keys are consulted.
        Map<ComputationElement, BigDecimal> resultsMap = new HashMap<ComputationElement, BigDecimal>();

        ComputationElement computationElem = ComputationElement.fromComputationId(computationId);

        Computation comp = PPMDAOFactory.getComputationDao().findById(computationId);
        if (comp == null) {
            String msg = "Unable to find the computation definition for id : " + computationId;
            logger.error(msg);
            throw new ComputationConfigurationException(msg);
        }

        Collection<String> projectIds = null;
        // A non-blank rollup type means the projects above this one in the master dependency graph
        // need recomputing too; the project itself is filtered out because it is processed first.
        if (StringUtil.isNotBlank(comp.getRollupTypeId())) {
            projectIds = new ArrayList<String>();
            List<Graph.Info<String>> depProjectIds =
                    ProjectDependencyGraph.getInstance().getUpwardMasterDependentsInfo(projectId);
            for (Graph.Info<String> depProjectId : depProjectIds) {
                if (!depProjectId.getVertice().equals(projectId)) {
                    projectIds.add(depProjectId.getVertice());
                }

            }
            logger.debug("rollup computation projects: " + projectIds);
        }
        // The base project is evaluated before its dependents so that their rollups, which read
        // this project's metric from the context cache, see the new value; this result is what the
        // method returns.
        BigDecimal computedValue = processCustomComputation(projectId, comp, resultsMap);
        if (projectIds != null) {
            for (String projId : projectIds) {
                processCustomComputation(projId, comp, resultsMap);
            }
        }

        // Each listed computation is skipped if it is already in resultsMap, which also covers the
        // changed computation itself if the graph lists it.
        List<ComputationElement> deps = getComputationGraph().getAllUpwardDependencies(computationElem);

        for (ComputationElement dependencyCompElement : deps) {
            logger.debug("recomputeValue dependent computation " + dependencyCompElement.getComputationId());
            if (resultsMap.containsKey(dependencyCompElement)) {
                // if it is already computed no more processing is needed
                continue;
            } else {
                comp =
                        PPMDAOFactory.getComputationDao().findById(
                                dependencyCompElement.getComputationId());
                if (comp == null) {
                    String msg =
                            "Unable to find the computation definition for id : " +
                                    dependencyCompElement.getComputationId();
                    logger.error(msg);
                    throw new ComputationConfigurationException(msg);
                }

                // Runs the dependent computation for the base project first and then for the
                // rollup projects, in the same order used above.
                processCustomComputation(projectId, comp, resultsMap);

                if (StringUtil.isNotBlank(comp.getRollupTypeId())) {
                    // Builds the rollup project list at most once per call, on the first
                    // computation that needs it, and reuses it for later ones.
                    if (projectIds == null) {
                        projectIds = new ArrayList<String>();
                        List<Graph.Info<String>> depProjectIds =
                                ProjectDependencyGraph.getInstance().getUpwardMasterDependentsInfo(projectId);
                        for (Graph.Info<String> depProjectId : depProjectIds) {
                            if (!depProjectId.getVertice().equals(projectId)) {
                                projectIds.add(depProjectId.getVertice());
                            }

                        }
                        logger.debug("rollup computation projects: " + projectIds);
                    }
                    for (String projId : projectIds) {
                        processCustomComputation(projId, comp, resultsMap);
                    }

                }
            }
        }

        return computedValue;
    }

    /**
     * Looks up the metric for one project and computation through the request context cache, under
     * the key pm.<projectId>.<computationId>.
     */
    public ProjectMetric retrieveComputedValue(String projectId, String computationId) {
        checkParams(projectId, computationId);
        if (logger.isDebugEnabled()) {
        }

        ProjectMetric pm =
                (ProjectMetric)TempoContext.getContextCache().get("pm." + projectId + "." + computationId);
        if (pm != null) {
            return pm;
        } else {
            // A pm.<projectId> entry means this project's metrics were cached as a whole, so a
            // missing per-computation entry means no metric exists and the database is not
            // queried.
            if (TempoContext.getContextCache().get("pm." + projectId) != null) {
                return null; // project metrics already cached, none stored for this computation
            }
        }
        ProjectMetric.PrimaryKey pmPk = new ProjectMetric.PrimaryKey(projectId, computationId);
        // On a cache miss the metric is loaded by primary key and cached, even when the lookup
        // returns null.
        pm = PPMDAOFactory.getProjectMetricDao().findById(pmPk);
        TempoContext.getContextCache().put("pm." + projectId + "." + computationId, pm);
        return pm;
    }

    /**
     * Method to process a custom computation for a given project id. The results are updated to resultsMap for caching
     * the recalculated value
     * 
     * @param projectId
     * @param comp
     * @param resultsMap
     * @return the calculated value
     */
    private final BigDecimal processCustomComputation(String projectId, Computation comp,
            Map<ComputationElement, BigDecimal> resultsMap) {
        if (logger.isDebugEnabled()) {
            logger.debug("Processing computation for project Id, " + projectId + " computation Id, " +
                    comp.getComputationId());
        }
        BigDecimal value = EvaluatorFactory.getInstance().getEvaluator().evaluate(projectId, comp);
        // Marks this computation as done for the whole reComputeValue call, whichever project it
        // ran for.
        resultsMap.put(ComputationElement.fromComputationId(comp.getComputationId()), value);
        if (logger.isDebugEnabled()) {
        }
        ProjectMetric metric = retrieveComputedValue(projectId, comp.getComputationId());
        if (metric == null) {
            metric = new ProjectMetric(projectId, comp.getComputationId());
        }
        metric.setNumericValue(value);
        // The updated metric goes into the context cache before the rollup traversal, so MyVisitor
        // reading this project's own metric gets the new value rather than the stored one.
        TempoContext.getContextCache().put(
                "pm." + metric.getProjectId() + "." + metric.getComputationId(), metric);

        // Only these three rollup type ids trigger a traversal, and only the third sets
        // includeParent, so that non-leaf projects are counted as well.
        if ("000000000001".equals(comp.getRollupTypeId()) ||
                "000000000002".equals(comp.getRollupTypeId()) ||
                "000000000008".equals(comp.getRollupTypeId())) {
            MyVisitor mv =
                    new MyVisitor(comp.getComputationId(), "000000000008".equals(
                            comp.getRollupTypeId()));
            mv.traverse(ProjectDependencyGraph.getInstance().getDirectGraph(), projectId);

            // The first and third ids store the total; the second stores the mean over counted
            // projects, e.g. a total of 30 over 3 leaves gives 10 at 34-digit precision; with no
            // counted projects the rollup value is left as it was.
            if ("000000000001".equals(comp.getRollupTypeId()) ||
                    "000000000008".equals(comp.getRollupTypeId())) {
                metric.setRollupNumericValue(mv.getTotal());
            } else if (mv.getCount() > 0) {
                metric.setRollupNumericValue(mv.getTotal().divide(new BigDecimal(mv.getCount()),
                        MathContext.DECIMAL128));
            }
        } else {
            // if does not have rollup type then should clear the rollup value
            metric.setRollupNumericValue(null);
        }
        // save the incremental metric
        ServiceFactory.getInstance().getProjectMetricService().saveProjectMetric(metric);
        return value;
    }

    private final ComputationGraph getComputationGraph() {
        return graph;
    }

    /**
     * Shared by both public methods so that a null id fails the same way everywhere.
     */
    private final void checkParams(String projectId, String computationId) {
        if (projectId == null || computationId == null) {
            String msg = "ProjectId or ComputationId cannot be null.";
            logger.warn(msg);
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * helper class used to compute the total and count of rollup values
     * 
     * 
     */
    class MyVisitor extends DepthFirstGraphVisitor<String> {
        /**
         * Computation whose metric is read for each counted project.
         */
        private String compId;

        /**
         * When true, every visited project is counted; when false, only leaves are.
         */
        private boolean includeParent;

        private BigDecimal total = BigDecimal.ZERO;

        private int count;

        @SuppressWarnings("unused")
        private int column;

        public MyVisitor(String compId, boolean includeParent) {
            this.compId = compId;
            this.includeParent = includeParent;
        }

        @Override
        public void visit(String projectId, boolean isLeaf) {
            // A counted project whose metric lookup throws or has no numeric value still adds one
            // to count but nothing to total, which lowers a mean.
            if (includeParent || isLeaf) {
                try {
                    ProjectMetric metric = retrieveComputedValue(projectId, compId);
                    if (metric.getNumericValue() != null) {
                        total = total.add(metric.getNumericValue());
                    }
                } catch (Exception e) {
                    // swallow value.
                }
                count++;
            }
        }

        public int getCount() {
            return count;
        }

        public BigDecimal getTotal() {
            return total;
        }

    }

}
