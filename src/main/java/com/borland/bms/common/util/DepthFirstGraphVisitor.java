package com.borland.bms.common.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Visits a vertex and everything it reaches in a graph, each vertex once, depth first.
 */
public abstract class DepthFirstGraphVisitor<T> {

	/**
	 * Called for each vertex reached; isLeaf is true when the vertex has no edges.
	 */
	public abstract void visit(T vertex, boolean isLeaf);

	/**
	 * Visits start and then the vertices below it; a start outside the graph is a leaf.
	 */
	public void traverse(Graph<T> graph, T start) {
		traverse(graph, start, new HashSet<T>());
	}

	private void traverse(Graph<T> graph, T vertex, Set<T> visited) {
		Collection<T> adjacent = graph.getAllAdjacentVertices(vertex);
		// The visited set stops the walk on cycles: a vertex reached a second time is neither
		// visited nor followed again.
		if (!visited.add(vertex)) {
			return;
		}
		// A vertex outside the graph has null adjacency and is reported as a leaf.
		visit(vertex, adjacent == null || adjacent.isEmpty());
		if (adjacent != null) {
			for (T next : adjacent) {
				traverse(graph, next, visited);
			}
		}
	}
}
