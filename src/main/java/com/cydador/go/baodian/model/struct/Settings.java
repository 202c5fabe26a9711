/*
 * Keyed store of strings, lists and trees, plus a public result code, whose getters return safe
 * defaults instead of failing on missing keys.
 */
package com.cydador.go.baodian.model.struct;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Settings {
	/**
	 * Empty by default; reply handlers switch on this value, and the empty string means no code
	 * was set.
	 */
	public String 						code 	= "";
	private Map<String, String> 		strings;
	private Map<String, List> 			lists;
	private Map<String, Tree> 			trees;
	
	public Settings() {
		strings = new HashMap<>();
		lists = new HashMap<>();
		trees = new HashMap<>();
	}
	
	public boolean hasString(String key) {
		return (strings != null && strings.containsKey(key));
	}
	public String getString(String key) {
		// Returns "" both when the key is absent and when it maps to null.
		return strings != null ? strings.get(key) != null ? strings.get(key) : "" : "";
	}
	public void putString(String key, String value) {
		if (strings != null)
			strings.put(key, value);
	}
	
	public List getList(String key) {
		List list = lists != null ? lists.get(key) : null;
		// A missing key yields an immutable empty list, so callers must not add to the result.
		return list != null ? list : Collections.<String>emptyList();
	}
	public void putList(String key, List value) {
		if (lists != null)
			lists.put(key, value);
	}
	public Tree getTree(String key){
		// Unlike strings and lists, a missing tree yields null.
		return trees != null ? trees.get(key) : null;
	}
	public void putTree(String key, Tree tree){
		if (trees != null)
			trees.put(key, tree);
	}
}
