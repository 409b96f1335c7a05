// Stand-in for Firebase Realtime Database (not served here): one node of the served JSON tree.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
	private final String key;
	private final Object node;
	private final String orderBy;

	DataSnapshot(String key, Object node, String orderBy) {
		this.key = key;
		this.node = node == JSONObject.NULL ? null : node;
		this.orderBy = orderBy;
	}

	public long getChildrenCount() {
		return node instanceof JSONObject ? ((JSONObject) node).length() : 0;
	}

	/** The children ordered as the database orders by a child: without it first, then false, true, numbers, strings, objects; ties by key. */
	public Iterable<DataSnapshot> getChildren() {
		List<DataSnapshot> children = new ArrayList<>();
		if (node instanceof JSONObject) {
			for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
				String child = keys.next();
				children.add(new DataSnapshot(child, ((JSONObject) node).opt(child), null));
			}
		}
		Collections.sort(children, new Comparator<DataSnapshot>() {
			@Override
			public int compare(DataSnapshot a, DataSnapshot b) {
				Object x = a.sortValue(orderBy), y = b.sortValue(orderBy);
				int order = Integer.compare(rank(x), rank(y));
				if (order == 0 && x instanceof Boolean) {
					order = Boolean.compare((Boolean) x, (Boolean) y);
				} else if (order == 0 && x instanceof Number) {
					order = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
				} else if (order == 0 && x instanceof String) {
					order = ((String) x).compareTo((String) y);
				}
				return order != 0 ? order : a.key.compareTo(b.key);
			}
		});
		return children;
	}

	private Object sortValue(String child) {
		Object value = child != null && node instanceof JSONObject ? ((JSONObject) node).opt(child) : null;
		return value == JSONObject.NULL ? null : value;
	}

	private static int rank(Object value) {
		return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
	}

	/** The node as plain Java values: a Map for an object, a List for an array, Long or Double for numbers. */
	public Object getValue() {
		return plain(node);
	}

	private static Object plain(Object value) {
		if (value instanceof JSONObject) {
			Map<String, Object> map = new HashMap<>();
			for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
				String child = keys.next();
				map.put(child, plain(((JSONObject) value).opt(child)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < ((JSONArray) value).length(); i++) {
				list.add(plain(((JSONArray) value).opt(i)));
			}
			return list;
		}
		if (value instanceof Integer) {
			return ((Integer) value).longValue();
		}
		return value == JSONObject.NULL ? null : value;
	}
}
