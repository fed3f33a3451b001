package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.common.util.DependencyGraph;
import com.borland.bms.teamfocus.task.Task;

import java.util.Collection;

/**
 * Holds the graph of task dependencies.
 */
public class TaskDependencyGraph {

	/**
	 * Keyed by task primary key. getAllDependents reads the reverse graph held by the
	 * DependencyGraph instance.
	 */
	private DependencyGraph<Task.PrimaryKey> graph = new DependencyGraph<Task.PrimaryKey>();


	/**
	 * The graphs are built at construction, so a fresh instance reflects the current dependencies.
	 */
	public TaskDependencyGraph() {
		refresh();
	}
	
	/**
	 * Rebuilds the dependency graphs.
	 */
	private void refresh() {
		graph.createGraphs();
	}
	
	/*
	 * GRAPH HELPER METHODS 
	 */
	
	public Collection<Task.PrimaryKey> getAllDependents(Task.PrimaryKey taskPK) {
		return graph.rdGraph.getAllDependents(taskPK);
	}
}
