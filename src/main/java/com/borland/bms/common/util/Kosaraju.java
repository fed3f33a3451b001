package com.borland.bms.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Kosaraju's strongly connected components: the vertices of a component all reach each other,
 * so a component of more than one vertex, or a vertex with an edge to itself, is a cycle.
 * An instance also keeps a graph of ids, built with addEdge, for hadCycle.
 */
public class Kosaraju {

	/**
	 * A vertex, equal to the vertices with the same id.
	 */
	public static class Node {
		/**
		 * equals and hashCode dereference id, so a Node needs a non-null id.
		 */
		private final String id;

		public Node(String id) {
			this.id = id;
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof Node && id.equals(((Node) obj).id);
		}

		@Override
		public int hashCode() {
			return id.hashCode();
		}

		@Override
		public String toString() {
			return id;
		}
	}

	/**
	 * The edges of a graph by their start vertex.
	 */
	public static class AdjacencyList {
		private final Map<Node, Set<Node>> edges = new LinkedHashMap<Node, Set<Node>>();

		/**
		 * Adds the edge; the weight has no bearing on the components.
		 */
		public void addEdge(Node from, Node to, int weight) {
			adjacent(from).add(to);
			// Registers the target as a vertex too, so a vertex with only incoming edges still
			// appears among the keys that reverse and getSCC read.
			adjacent(to);
		}

		/**
		 * Creates an empty entry for a vertex not seen before, so even a plain lookup adds the
		 * vertex to the graph.
		 */
		Set<Node> adjacent(Node node) {
			Set<Node> set = edges.get(node);
			if (set == null) {
				set = new LinkedHashSet<Node>();
				edges.put(node, set);
			}
			return set;
		}

		AdjacencyList reverse() {
			AdjacencyList reversed = new AdjacencyList();
			for (Map.Entry<Node, Set<Node>> e : edges.entrySet()) {
				// Keeps vertices that have no incoming edges in the reversed graph.
				reversed.adjacent(e.getKey());
				for (Node to : e.getValue()) {
					reversed.addEdge(to, e.getKey(), 1);
				}
			}
			return reversed;
		}
	}

	private final AdjacencyList graph = new AdjacencyList();

	private final Map<String, Node> nodes = new HashMap<String, Node>();

	/**
	 * The strongly connected components of the vertices that root reaches (root included).
	 */
	public List<List<Node>> getSCC(Node root, AdjacencyList adjList) {
		List<Node> finished = new ArrayList<Node>();
		depthFirst(root, adjList, new HashSet<Node>(), finished);
		// finished is in post-order. Reversed, the vertex that finished last comes first, which is
		// the order the second pass needs.
		Collections.reverse(finished);
		AdjacencyList reversed = adjList.reverse();
		// vertices that root does not reach belong to none of its components
		Set<Node> assigned = new HashSet<Node>(adjList.edges.keySet());
		assigned.removeAll(finished);
		List<List<Node>> components = new ArrayList<List<Node>>();
		for (Node node : finished) {
			if (!assigned.contains(node)) {
				List<Node> component = new ArrayList<Node>();
				// On the reversed graph, a search from the first unassigned vertex reaches exactly
				// its component. assigned serves as the visited set, so no vertex lands in two
				// components.
				depthFirst(node, reversed, assigned, component);
				components.add(component);
			}
		}
		return components;
	}

	/**
	 * Recursive: the stack depth grows with the longest path searched, so a very long chain can
	 * throw StackOverflowError.
	 */
	private static void depthFirst(Node node, AdjacencyList adjList, Set<Node> visited, List<Node> finished) {
		if (visited.add(node)) {
			for (Node next : adjList.adjacent(node)) {
				depthFirst(next, adjList, visited, finished);
			}
			finished.add(node);
		}
	}

	/**
	 * Adds the edge from id fromId to id toId to the graph of this instance.
	 */
	public void addEdge(String fromId, String toId) {
		graph.addEdge(node(fromId), node(toId), 1);
	}

	/**
	 * Whether the vertex with this id lies on a cycle of the graph built so far.
	 */
	public boolean hadCycle(String id) {
		Node node = nodes.get(id);
		if (node == null) {
			return false;
		}
		// A single vertex forms a component of size one with or without a self-loop, so the loop
		// is checked before the components.
		if (graph.adjacent(node).contains(node)) {
			return true;
		}
		// The components are computed anew on every call, over the vertices this id reaches.
		for (List<Node> component : getSCC(node, graph)) {
			if (component.contains(node)) {
				return component.size() > 1;
			}
		}
		return false;
	}

	/**
	 * One Node per id, so every edge added for an id meets at the same vertex.
	 */
	private Node node(String id) {
		Node node = nodes.get(id);
		if (node == null) {
			node = new Node(id);
			nodes.put(id, node);
		}
		return node;
	}
}
