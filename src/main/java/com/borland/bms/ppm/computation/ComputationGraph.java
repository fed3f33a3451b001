/*
 * Builds, from every stored computation's formula, two graphs over ComputationElement: one with an
 * edge from each computation to each element its formula references, and a mirror with every edge
 * reversed. refresh rebuilds both from the DAO and the expression parser; the two query methods
 * call it first if the graph has not yet been built, then read the graphs under the instance lock.
 * Vertex keys and formula-leaf keys use the same prefixes, so a computation referenced in one
 * formula meets its own vertex.
 */
package com.borland.bms.ppm.computation;

import com.borland.bms.common.util.Graph;
import com.borland.bms.ppm.computation.impl.expression.ExpressionNode;
import com.borland.bms.ppm.computation.impl.expression.ExpressionNodeParser;
import com.borland.bms.ppm.dao.PPMDAOFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dependency graph of Computations and the elements their formulas refer to.
 */
public final class ComputationGraph {
    /**
     * Set only by refresh; the query methods use it to trigger the first build lazily.
     */
    private boolean isInitialized = false;

    private static Logger logger = LoggerFactory.getLogger(ComputationGraph.class.getName());

    private final Graph<ComputationElement> dGraph;

    private final Graph<ComputationElement> rdGraph;

    public ComputationGraph() {
        logger.debug("Instantiating the Computation graph..");
        this.dGraph = new Graph<ComputationElement>();
        this.rdGraph = new Graph<ComputationElement>();
    }

    @Override
    public String toString() {
        if (dGraph != null) {
            return dGraph.toString();
        }
        else
            return super.toString();
    }

    /**
     * This method refreshes the contents of the graph identifying all the &quot;computations&quot;&nbsp;
     * and their interdependencies.
     */
    public final synchronized void refresh() {

        // Both graphs are emptied first so that computations deleted since the last refresh, and
        // edges from edited formulas, do not linger.
        dGraph.clear();
        rdGraph.clear();
        logger.debug("Re-initializing the Computation graph from the database values..");
        List<Computation> computations = PPMDAOFactory.getComputationDao().findAll();

        for (Computation comp : computations) {
            ComputationElement compElem = ComputationElement.fromComputationId(comp.getComputationId());
            this.dGraph.addVertex(compElem);
            this.rdGraph.addVertex(compElem);
            addToGraphs(compElem, ExpressionNodeParser.parse(comp.getFormula()));

        }
        setInitialized();
    }

    /**
     * Walks the parsed tree depth first: operator nodes only recurse into their children, and
     * every other node becomes one edge pair, computation to element in dGraph and element to
     * computation in rdGraph.
     */
    private void addToGraphs(ComputationElement compElem, ExpressionNode node) {
        // A formula that does not parse adds no edges.
        if (node == null) return;
        if ("operator".equals(node.getType())) {
            for (ExpressionNode child : node.getChildren()) {
                addToGraphs(compElem, child);
            }
        }
        else {
            ComputationElement elem = createComputationElement(node);
            if (elem != null) {
                dGraph.addEdge(compElem, elem);
                rdGraph.addEdge(elem, compElem);
            }

        }

    }

    /**
     * Prefixes match ComputationElement's constants, so a computation leaf with value "7" yields
     * "COMPUTATION_7", equal to the vertex refresh added for computation 7. Constants return null
     * and add no edge; any other leaf type is taken as a question id.
     */
    private ComputationElement createComputationElement(ExpressionNode node) {
        ComputationElement elem = null;

        if ("computation".equals(node.getType())) {
            elem = new ComputationElement("COMPUTATION_" + node.getValue());
        }
        else if ("coredata".equals(node.getType())) {
            elem = new ComputationElement("COREDATA_" + node.getValue());
        }
        else if ("constant".equals(node.getType())) {
            return null;
        }
        else {
            elem = new ComputationElement(node.getValue());
        }
        return elem;
    }

    /**
     * The vertex order is taken under the lock, then each computation vertex is looked up through
     * the DAO outside it; core data and question vertices are skipped, as are ids the DAO no
     * longer finds.
     */
    public List<Computation> getAllComputationsInDependencyOrder() {
        if (!isInitialized) {
            refresh();
        }
        List<ComputationElement> result;
        synchronized (this) {
            result = dGraph.getAllVerticesInDependencyOrder();
        }
        List<Computation> computations = new ArrayList<Computation>();
        for (ComputationElement ce : result) {
            if (ce.isCustomComputation()) {
                Computation c = PPMDAOFactory.getComputationDao().findById(ce.getComputationId());
                if (null != c) {
                    computations.add(c);
                }
            }
        }
        return computations;
    }

    private final synchronized void setInitialized() {
        isInitialized = true;
    }

    /**
     * Returns all the objects that are dependent (directly or indirectly) on this vertex.
     * 
     * @param v
     * @return UnmodifiableList
     */
    public final List<ComputationElement> getAllUpwardDependencies(ComputationElement v) {
        // Queries rdGraph, whose edges run from a referenced element to each computation using it,
        // and wraps the result in a read-only view.
        if (!isInitialized) {
            refresh();
        }
        synchronized (this) {
            return Collections.unmodifiableList(rdGraph.getAllDependents(v));
        }
    }

}
