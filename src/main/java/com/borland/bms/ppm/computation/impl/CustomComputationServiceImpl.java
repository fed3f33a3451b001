/*
 * Gives access to stored computation definitions through the computation DAO, publishes a change
 * event after each save, runs JavaScript text, and finds groups of computations whose formulas
 * depend on each other in a cycle. Reads, saves and deletes go straight to
 * PPMDAOFactory.getComputationDao(). removeComputation looks the computation up through
 * getComputation before it deletes it. Cycle detection builds a dependency graph from the formula
 * text of every computation and passes it to Kosaraju's strongly connected component search.
 */
package com.borland.bms.ppm.computation.impl;

import com.borland.bms.common.util.Kosaraju;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.computation.Computation;
import com.borland.bms.ppm.computation.CustomComputationService;
import com.borland.bms.ppm.computation.event.ComputationChangedEvent;
import com.borland.bms.ppm.computation.impl.expression.ExpressionNodeParser;
import com.borland.bms.ppm.dao.PPMDAOFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Computation Service Implementation is responsible for calling calculation.
 * It provides interface for accessing all persistent Computation definitions.
 */
public final class CustomComputationServiceImpl implements CustomComputationService
{
  private static Logger logger = LoggerFactory.getLogger(CustomComputationServiceImpl.class.getName());

  /**
   * Creates a new manager and engine on every call, so variables defined by one script are not
   * visible to the next.
   */
  public Object evalScript(String script) throws ScriptException {
    ScriptEngineManager manager = new ScriptEngineManager();
    ScriptEngine engine = manager.getEngineByExtension("js");
    return engine.eval(script);
  }

  /**
   * {@inheritDoc}
   */
  public List<Computation> getAllComputations()
  {
    return PPMDAOFactory.getComputationDao().findAll();
  }

  /**
   * {@inheritDoc}
   */
  public Computation getComputation(final String computationId)
  {
    if (computationId == null || computationId.length() == 0)
    {
      final String msg = "Invalid (null or empty) computation Id.";
      logger.error(msg);
      throw new IllegalArgumentException(msg);
    }

    return PPMDAOFactory.getComputationDao().findById(computationId);
  }

  /**
   * {@inheritDoc}
   */
  public void removeComputation(String computationId)
  {
    // Only null is checked here; an empty id passes this check and is then rejected with
    // IllegalArgumentException by getComputation.
    if (computationId == null)
    {
      throw new IllegalArgumentException("Invalid computation id");
    }
    PPMDAOFactory.getComputationDao().delete(getComputation(computationId));
  }

  /**
   * {@inheritDoc}
   */
  public Computation saveComputation(Computation computation)
  {
    if (computation == null)
    {
      final String msg = "Null Computation cannot be saved.";
      logger.error(msg);
      throw new IllegalArgumentException(msg);
    }

    final Computation returnComp = PPMDAOFactory.getComputationDao().makePersistent(computation);
    if (logger.isInfoEnabled())
    {
      logger.info("Successfully saved a new CustomComputation: " + returnComp.getComputationId());
    }

    // The event uses the id of the object returned by makePersistent. Its constructor throws
    // IllegalArgumentException on a null or empty id, and in that case the throw comes after
    // makePersistent has already run.
    final ComputationChangedEvent cce = new ComputationChangedEvent(returnComp.getComputationId());
    ServiceFactory.getInstance().getFrameworkService().publish(cce);

    return returnComp;
  }

  /**
   * Returns each group of two or more computations that reach each other through formula
   * references, one list per strongly connected component. For example, if A's formula refers to B
   * and B's formula refers to A, the edges A to B and B to A put both in one component, which is
   * returned as a list of two.
   */
  public List<List<Computation>> getCyclicComputations() {
    Map<String, Kosaraju.Node> map = new HashMap<String, Kosaraju.Node>();
    Map<Kosaraju.Node, Computation> rmap = new HashMap<Kosaraju.Node, Computation>();
    // The extra node "0" is passed to getSCC as the start node. It only ever gets outgoing edges,
    // so it can never be part of a multi-node component.
    Kosaraju.Node root = new Kosaraju.Node("0");
    Kosaraju.AdjacencyList adjList = new Kosaraju.AdjacencyList();

    int i = 1;
    for (Computation computation : getAllComputations()) {
      Kosaraju.Node node = new Kosaraju.Node(computation.getComputationId());
      map.put(computation.getComputationId(), node);
      rmap.put(node, computation);
      ++i;
    }

    // Only computations with a non-blank formula get edges: one from root, and one to each
    // computation id the parser finds in the formula. An id that matches no loaded computation is
    // skipped.
    for (Computation computation : getAllComputations()) {
      if (StringUtil.isNotBlank(computation.getFormula())) {
        Kosaraju.Node node = map.get(computation.getComputationId());
        adjList.addEdge(root, node, 1);
        final List<String> depCompIds = ExpressionNodeParser.getComputationIds(computation.getFormula());
        for (String compId : depCompIds) {
          Kosaraju.Node toNode = map.get(compId);
          if (toNode != null) {
            adjList.addEdge(node, map.get(compId), 1);
          }
        }
      }
    }

    List<List<Kosaraju.Node>> scc = new Kosaraju().getSCC(root, adjList);
    List<List<Computation>> result = new ArrayList<List<Computation>>();
    for (List<Kosaraju.Node> dag : scc) {
      // Single-node components are dropped, so a computation whose formula refers only to itself
      // is not reported.
      if (dag.size() > 1) {
        List<Computation> computations = new ArrayList<Computation>();
        System.out.println("dag");
        for (Kosaraju.Node node : dag) {
          Computation c = rmap.get(node);
          computations.add(c);
          System.out.println("  " + c.getComputationId() + " " + c.getName());
        }
        result.add(computations);
      }
    }
    return result;
  }
}
