package com.borland.bms.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A dependency relation held twice: dGraph has an edge from each dependent to what it depends
 * on, rdGraph the reverse edge, so rdGraph.getAllDependents(v) gives everything that depends on v.
 */
public class DependencyGraph<T> {

	/**
	 * Keep both graphs mirrored: add edges only through addDependency.
	 */
	public Graph<T> dGraph = new Graph<T>();

	public Graph<T> rdGraph = new Graph<T>();

	/**
	 * Starts both graphs anew and empty.
	 */
	public void createGraphs() {
		dGraph = new Graph<T>();
		rdGraph = new Graph<T>();
	}

	/**
	 * Records that dependent depends on dependency.
	 */
	public void addDependency(T dependent, T dependency) {
		dGraph.addEdge(dependent, dependency);
		rdGraph.addEdge(dependency, dependent);
	}

	/**
	 * The given items in the order they have in order, then the items that order lacks.
	 */
	public List<T> orderList(Collection<T> items, List<T> order) {
		List<T> result = new ArrayList<T>();
		// Duplicates in order are kept, so an item listed twice there appears twice in the result.
		for (T item : order) {
			if (items.contains(item)) {
				result.add(item);
			}
		}
		for (T item : items) {
			if (!order.contains(item)) {
				result.add(item);
			}
		}
		return result;
	}
}
