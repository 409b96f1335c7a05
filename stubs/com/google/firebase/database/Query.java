// Stand-in for Firebase Realtime Database (not served here): reads the node at its path from the
// file that FirebaseDatabase serves and hands it to the listener on the main thread, again after
// each setValue on a path at, above or below it, until the listener is removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Query {
	/** Each listener added and not removed, with the query it listens to. */
	static final Map<ValueEventListener, Query> LISTENERS = new LinkedHashMap<>();
	final String path;
	private final String orderBy;
	/** The file served when the query was made: the query reads it, and only changes written to it reach the query. */
	final String file = System.getProperty("firebase.database.file", "");

	Query(String path, String orderBy) {
		this.path = path;
		this.orderBy = orderBy;
	}

	public Query orderByChild(String key) {
		return new Query(path, key);
	}

	public ValueEventListener addValueEventListener(final ValueEventListener listener) {
		LISTENERS.put(listener, this);
		deliver(listener);
		return listener;
	}

	public void removeEventListener(ValueEventListener listener) {
		LISTENERS.remove(listener);
	}

	void deliver(final ValueEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (LISTENERS.get(listener) != Query.this) {
					return;
				}
				Object node;
				try {
					node = FirebaseDatabase.read(file);
				} catch (Exception e) {
					listener.onCancelled(new DatabaseError("Cannot read the database: " + e.getMessage()));
					return;
				}
				String key = null;
				for (String part : path.split("/")) {
					if (!part.isEmpty()) {
						key = part;
						node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
					}
				}
				listener.onDataChange(new DataSnapshot(key, node, orderBy));
			}
		});
	}
}
