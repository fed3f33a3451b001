/*
 * Builds a tree from parent–child id pairs, keeping one node per id in a map so that repeated adds
 * link existing nodes instead of creating new ones. The tree is then walked from the root to list
 * ids depth first or to collect leaf ids. add can create a parent node that has no parent of its
 * own; it gets one only if a later add names it as a child. Children sit in a TreeSet ordered by
 * seq, which sets the visiting order. Both queries first run validate, which only prints a message
 * for each non-root node still lacking a parent.
 */
package com.borland.bms.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Simple data structure to represent tree in form of parent-child relations list
 * 
 */

public class Tree {

	private Node root;

	/**
	 * Maps each id to its single node; add looks ids up here so that nodes are reused.
	 */
	private Map<String, Node> nodeMap = new HashMap<String, Node>();

	public Tree(String rootData) {
		root = new Node(null, rootData, 0);
		nodeMap.put(rootData, root);
		root.data = rootData;
	}

	public Node getRoot() {
		return root;
	}

	public void add(String parentId, String id, int seq) {
		// Check if node with given id already exist and if not create it
		Node parentNode = nodeMap.get(parentId == null ? "" : parentId);

		// A parent not yet seen is created with the child's seq and no parent.
		if (parentNode == null) {
			parentNode = new Node(null, parentId, seq);

			nodeMap.put(parentId, parentNode);
		}

		Node childNode = nodeMap.get(id);

		if (childNode == null) {
			childNode = new Node(parentNode, id, seq);
			nodeMap.put(id, childNode);
		}

		// An existing node is re-parented, but it is not removed from its old parent's children
		// set.
		childNode.setParent(parentNode);
		// Insertion into the TreeSet goes through compareTo on seq, so a child whose seq equals
		// that of a sibling already in the set is not added.
		parentNode.children.add(childNode);
	}

	private class Node implements Comparable {

		private String data;

		private Node parent;

		private int seq;

		@SuppressWarnings("unchecked")
		private Set<Node> children = new TreeSet();

		public Node(Node parent, String data, int seq) {
			this.seq = seq;
			this.parent = parent;
			this.data = data;
		}

		public Node getParent() {
			return parent;
		}

		public void setParent(Node parent) {
			this.parent = parent;
		}

		public String getData() {
			return data;
		}

		/**
		 * Orders by seq only: seq 2 sorts before seq 5, and two nodes with seq 3 count as equal.
		 */
		public int compareTo(Object other) {
			int otherSeq = ((Node) other).seq;

			if (seq > otherSeq) {
				return 1;
			}

			if (seq == otherSeq) {
				return 0;
			}

			return -1;
		}

	}

	private void validate() {
		Iterator<Node> i = nodeMap.values().iterator();
		while (i.hasNext()) {
			Node node = i.next();

			if (node != root && node.getParent() == null) {
				System.out.println("tree validate error: node " + node.getData()
						+ " has no parent");
			}
		}
	}

	/**
	 * Traverse tree depth-first
	 * 
	 * @return list of tree node data sorted depth first
	 */
	public List<String> getDepthFirstOrderedList() {
		validate();
		List<String> result = new ArrayList<String>();
		traverse(root, result);
		return result;
	}

	/**
	 * Pre-order walk that adds each node before its children and visits children in ascending seq.
	 */
	private void traverse(Node node, List<String> result) {
		result.add(node.data);

		Iterator<Node> i = node.children.iterator();

		while (i.hasNext()) {
			Node childNode = i.next();

			traverse(childNode, result);
		}
	}

	/**
	 * @return set of node data that are last nodes in tree (leafs)
	 */
	public Set<String> getLeafNodes() {
		validate();
		Set<String> result = new HashSet<String>();
		traverse(root, result);
		return result;
	}

	private void traverse(Node node, Set<String> result) {
		// Only nodes reachable from the root are visited, so parentless nodes never appear in the
		// result.
		if (node.children.size() == 0) {
			result.add(node.data);
		}

		Iterator<Node> i = node.children.iterator();

		while (i.hasNext()) {
			Node childNode = i.next();

			traverse(childNode, result);
		}
	}

}
