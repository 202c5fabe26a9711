package com.cydador.go.baodian.model.struct;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tree {
	public enum TraversalOrder {
		PRE_ORDER, POST_ORDER
	}

	private TreeNode root;

	public TreeNode getRoot() {
		return root;
	}

	public void setRoot(TreeNode root) {
		this.root = root;
	}

	/**
	 * Counts the root plus every descendant. For a root with children A and B, where A has child
	 * C, the result is 4.
	 */
	public int countNodes() {
		if (root != null)
			return 1 + countSubtree(root);
		else
			return 0;
	}

	/**
	 * Counts only the descendants of r, not r itself.
	 */
	private int countSubtree(TreeNode r) {
		int c = r.childCount();
		for (TreeNode n : (List<TreeNode>) r.getChildren()) {
			c += countSubtree(n);
		}
		return c;
	}

	public boolean contains(TreeNode n) {
		return find(n) != null;
	}

	/**
	 * Depth-first pre-order search by value equality, so the first matching node wins. n must have
	 * a non-null value, because sameValue calls equals on it.
	 */
	public TreeNode find(TreeNode n) {
		if (root != null)
			return findIn(root,n);
		else
			return null;
	}
	private TreeNode findIn(TreeNode r, TreeNode n) {
		if (!r.sameValue(n)) {
			if (r.hasChildren()) {
				TreeNode found = null;
				// The loop stops at the first child subtree that holds a match.
				for (int i = 0; found == null && i < r.childCount(); ++i)
					found = findIn(r.getChild(i), n);
				return found;
			}
			else
				return null;
		}
		else
			return r;
	}
	public boolean isEmpty() {
		return root == null;
	}

	/** 
	 * Return an ordered list of tree nodes. 
	 *  
	 * @param traversalOrder the desired order. 
	 * @return list of nodes in the desired order. 
	 */ 
	public List nodes(TraversalOrder traversalOrder) {
		// An empty tree gives null here, not an empty list.
		if (root != null)
			return nodes(root, traversalOrder);
		else
			return null;
	}

	/** 
	 * Return an ordered list of tree nodes in a given subtree. 
	 *  
	 * @param n 
	 * @param traversalOrder 
	 * @return list of nodes in the desired order. 
	 */ 
	public List nodes(TreeNode n, TraversalOrder traversalOrder) {
		// A null traversal order gives an empty list.
		List l = new ArrayList();
		if (traversalOrder == TraversalOrder.PRE_ORDER)
			collectPreOrder(n, l);
		else if (traversalOrder == TraversalOrder.POST_ORDER)
			collectPostOrder(n, l);
		return l;
	}

	private void collectPreOrder(TreeNode n, List l) {
		l.add(n);
		for (TreeNode r : (List<TreeNode>) n.getChildren()) {
			collectPreOrder(r, l);
		}
	}

	private void collectPostOrder(TreeNode n, List l) {
		for (TreeNode r : (List<TreeNode>) n.getChildren()) {
			collectPostOrder(r, l);
		}
		l.add(n);
	}

	/** 
	 * Return a map of tree nodes with a subtree depth 
	 * value for each. 
	 *  
	 * @param traversalOrder the desired order. 
	 * @return Map of Integer depths indexed by TreeNodes. 
	 */ 
	public Map depths(TraversalOrder traversalOrder) {
		// An empty tree gives null. The map keeps insertion order, so iteration follows the
		// traversal.
		if (root != null)
			return depths(root, traversalOrder);
		else
			return null;
	}

	/** 
	 * Return a map of tree nodes in a given subtree, with a 
	 * subtree depth value for each. 
	 *  
	 * @param n 
	 * @param traversalOrder the desired order. 
	 * @return Map of Integer depths indexed by TreeNodes. 
	 */ 
	public Map depths(TreeNode n, TraversalOrder traversalOrder) {
		// Depth is the distance from n, and n itself is 0. TreeNode overrides hashCode but not
		// equals, so distinct nodes with equal values stay separate keys.
		Map m = new LinkedHashMap();
		if (traversalOrder == TraversalOrder.PRE_ORDER)
			putPreOrderDepth(n, m, 0);
		else if (traversalOrder == TraversalOrder.POST_ORDER)
			putPostOrderDepth(n, m, 0);
		return m;
	}

	private void putPreOrderDepth(TreeNode n, Map m, int d) {
		m.put(n, Integer.valueOf(d));
		for (TreeNode r : (List<TreeNode>) n.getChildren()) {
			putPreOrderDepth(r, m, d + 1);
		}
	}

	private void putPostOrderDepth(TreeNode n, Map m, int d) {
		for (TreeNode r : (List<TreeNode>) n.getChildren()) {
			putPostOrderDepth(r, m, d + 1);
		}
		m.put(n, Integer.valueOf(d));
	}

	/** 
	 * Return a string representation of the tree, printed in 'natural' preorder. 
	 *  
	 *  @return String representation of the tree. 
	 */ 
	@Override 
	public String toString() { 
		// An empty tree prints as "".
		if(root != null) 
			return nodes(TraversalOrder.PRE_ORDER).toString(); 
		else 
			return ""; 
	} 

	/** 
	 * Return a string representation of the tree, printed in preorder, 
	 * including the values of the subtree depths. 
	 *  
	 *  @return String representation of the tree. 
	 */ 
	public String toPreOrderString() { 
		if(root != null) 
			return depths(TraversalOrder.PRE_ORDER).toString(); 
		else 
			return ""; 
	} 
}
