// Stand-in for Firebase Realtime Database (not served here): reads the node at its path from the
// file that FirebaseDatabase serves and hands it to the listener on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Query {
	private final String path;
	private final String orderBy;

	Query(String path, String orderBy) {
		this.path = path;
		this.orderBy = orderBy;
	}

	public Query orderByChild(String key) {
		return new Query(path, key);
	}

	public ValueEventListener addValueEventListener(final ValueEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Object node;
				try {
					node = FirebaseDatabase.read();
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
		return listener;
	}
}
