package com.cydador.go.baodian.model.struct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class TreeNode {
	/**
	 * setChildren stores the given list without copying, so later changes to either reference show
	 * in both.
	 */
	public List children;
	public Object value;

	public TreeNode() {
		children = new ArrayList();
	}

	public TreeNode(Object v) {
		this();
		setValue(v);
	}
	public List getChildren() {
		return children;
	}
	public int childCount() {
		return getChildren().size();
	}

	public boolean hasChildren() {
		return childCount() > 0;
	}

	public void setChildren(List l) {
		this.children = l;
	}

	public void addChild(TreeNode n) {
		children.add(n);
	}

	public void insertChild(int i, TreeNode n) throws IndexOutOfBoundsException {
		children.add(i, n);
	}

	public void clearChildren() {
		// Swaps in a new list, so a list obtained earlier from getChildren keeps its elements.
		children = new ArrayList();
	}

	public void removeChild(int i) throws IndexOutOfBoundsException {
		children.remove(i);
	}

	public TreeNode getChild(int i) throws IndexOutOfBoundsException {
		return (TreeNode) (children.get(i));
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object v) {
		value = v;
	}

	@Override
	public String toString() {
		// The value must be non-null here, and also for hashCode and describe.
		return getValue().toString();
	}

	public boolean sameValue(TreeNode n) {
		return n.getValue().equals(getValue());
	}

	@Override
	public int hashCode() {
		return getValue().hashCode();
	}
	/** 
	 * Return a human-readable representation 
	 * of the current Node. This will be the 
	 * node's value followed by the list of its 
	 * children in square brackets. Each child 
	 * entry will be that child's string representation, 
	 * but without recursing through the child's children. 
	 *  
	 * @return the human readable String. 
	 */ 
	public String describe() { 
		// A node "a" with children "b" and "c" gives "a:[b, c]", and one with no children gives
		// "a:[]".
		String s = getValue().toString() + ":["; 
		for(Iterator iter = getChildren().iterator(); iter.hasNext();) {       
			TreeNode n = (TreeNode) iter.next();     
			s += n.getValue().toString() + ", "; 
		} 
		// Take off the last ", " 
		s = Pattern.compile(", $", Pattern.DOTALL)
				.matcher(s)
				.replaceFirst("");
		return s + "]"; 
	}

	/**
	 * Checks direct children only, in order. A match is a String value equal to tag, or a Map
	 * whose "tag" entry equals it.
	 */
	public TreeNode findByTag(String tag){
		for(int i=0; i<children.size(); ++i){
			TreeNode n = (TreeNode)children.get(i);
			if((n.value instanceof String && tag.equals(n.value)) ||
					(n.value instanceof Map && tag.equals(((Map)n.value).get("tag"))))
				return n;
		}
		return null;
	}
}
