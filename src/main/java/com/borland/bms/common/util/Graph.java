package com.borland.bms.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A directed graph. An edge from a vertex to another makes the second a dependent of the first:
 * the dependents of a vertex are the vertices its edges reach, directly or indirectly. Vertices
 * keep the order in which they were added.
 */
public class Graph<T> implements Cloneable {

	/**
	 * A vertex met in a walk and its depth below the vertex the walk started from (0).
	 */
	public static class Info<T> {
		private final T vertice;
		private final int level;

		public Info(T vertice, int level) {
			this.vertice = vertice;
			this.level = level;
		}

		public T getVertice() {
			return vertice;
		}

		public int getLevel() {
			return level;
		}

		@Override
		public String toString() {
			return vertice + "@" + level;
		}
	}

	/**
	 * Linked collections keep insertion order, so walks and the dependency order repeat the same
	 * way on every run.
	 */
	private Map<T, Set<T>> adjacency = new LinkedHashMap<T, Set<T>>();

	public void clear() {
		adjacency.clear();
	}

	public void addVertex(T v) {
		if (!adjacency.containsKey(v)) {
			adjacency.put(v, new LinkedHashSet<T>());
		}
	}

	/**
	 * Adds the edge from v1 to v2, adding the vertices that are missing; a vertex gets no edge to
	 * itself.
	 */
	public void addEdge(T v1, T v2) {
		addVertex(v1);
		addVertex(v2);
		// Self-edges are dropped, so a vertex is never its own direct dependent. A null v1 throws
		// NullPointerException here.
		if (!v1.equals(v2)) {
			adjacency.get(v1).add(v2);
		}
	}

	/**
	 * Removes the vertex and every edge to or from it.
	 */
	public void removeVertex(T v) {
		adjacency.remove(v);
		// Removing a vertex scans every adjacency set, so the cost grows with the size of the
		// graph.
		for (Set<T> adjacent : adjacency.values()) {
			adjacent.remove(v);
		}
	}

	/**
	 * The vertices that the edges of v reach directly, or null when v is not in the graph.
	 */
	public Collection<T> getAllAdjacentVertices(T v) {
		Set<T> adjacent = adjacency.get(v);
		// The result is a copy, so callers may change the graph while they iterate over it.
		return adjacent == null ? null : new ArrayList<T>(adjacent);
	}

	/**
	 * All vertices that v reaches, directly or indirectly, in depth first order; v itself is left
	 * out. Empty when v is not in the graph.
	 */
	public List<T> getAllDependents(T v) {
		List<T> result = new ArrayList<T>();
		for (Info<T> info : getAllDependentsInfo(v)) {
			// Level 0 is v itself. On a cycle v is already marked visited, so it never comes back
			// and is always left out.
			if (info.getLevel() > 0) {
				result.add(info.getVertice());
			}
		}
		return result;
	}

	/**
	 * v (level 0, when it is in the graph) and all vertices it reaches, each once with its depth,
	 * in depth first order: a vertex comes right before the vertices below it.
	 */
	public List<Info<T>> getAllDependentsInfo(T v) {
		List<Info<T>> result = new ArrayList<Info<T>>();
		if (adjacency.containsKey(v)) {
			collect(v, 0, new HashSet<T>(), result);
		}
		return result;
	}

	/**
	 * The visited set is shared across branches. A vertex reached by two paths is listed once, at
	 * the depth of the first path found: with edges a→b, b→c and then a→c, c gets level 2.
	 */
	private void collect(T v, int level, Set<T> visited, List<Info<T>> result) {
		visited.add(v);
		result.add(new Info<T>(v, level));
		for (T next : adjacency.get(v)) {
			if (!visited.contains(next)) {
				collect(next, level + 1, visited, result);
			}
		}
	}

	/**
	 * Whether v2 is a dependent of v1.
	 */
	public boolean isDependent(T v1, T v2) {
		// isDependent(v, v) is false even when v lies on a cycle.
		return getAllDependents(v1).contains(v2);
	}

	/**
	 * All vertices, each after every vertex that it reaches (on a cycle the order among its
	 * vertices is arbitrary): an edge from a computation to the values it uses puts the values
	 * first.
	 */
	public List<T> getAllVerticesInDependencyOrder() {
		List<T> result = new ArrayList<T>();
		Set<T> visited = new HashSet<T>();
		for (T v : adjacency.keySet()) {
			postOrder(v, visited, result);
		}
		return result;
	}

	private void postOrder(T v, Set<T> visited, List<T> result) {
		// A vertex is added only after everything it reaches, e.g. edges a→b and b→c give c, b, a.
		// On a cycle, the vertex that closes it is already marked and is skipped.
		if (visited.add(v)) {
			for (T next : adjacency.get(v)) {
				postOrder(next, visited, result);
			}
			result.add(v);
		}
	}

	/**
	 * A copy with its own vertices and edges.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies only the map reference, so the copy gets a new map and new sets. The
		// vertex objects themselves are shared.
		Graph<T> copy = (Graph<T>) super.clone();
		copy.adjacency = new LinkedHashMap<T, Set<T>>();
		for (Map.Entry<T, Set<T>> e : adjacency.entrySet()) {
			copy.adjacency.put(e.getKey(), new LinkedHashSet<T>(e.getValue()));
		}
		return copy;
	}

	/**
	 * Each vertex with the vertices its edges reach, e.g. "{a=[b, c], b=[], c=[]}".
	 */
	@Override
	public String toString() {
		return adjacency.toString();
	}
}
