// Stand-in for Firebase Realtime Database (not served here): a reference is a query on its path.
package com.google.firebase.database;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

public class DatabaseReference extends Query {
	DatabaseReference(String path) {
		super(path, null);
	}

	/** Writes value at this path into the served file and tells the listeners it reaches. */
	public void setValue(Object value) {
		try {
			JSONObject root = (JSONObject) FirebaseDatabase.read(file), parent = root;
			String key = null;
			for (String part : path.split("/")) {
				if (!part.isEmpty()) {
					if (key != null) {
						parent = parent.has(key) ? parent.getJSONObject(key) : parent.put(key, new JSONObject()).getJSONObject(key);
					}
					key = part;
				}
			}
			parent.put(key, JSONObject.wrap(value));
			Files.write(new File(file).toPath(), root.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException("Cannot write the database", e);
		}
		for (Map.Entry<ValueEventListener, Query> entry : new ArrayList<>(LISTENERS.entrySet())) {
			Query query = entry.getValue();
			if (query.file.equals(file) && ((query.path + "/").startsWith(path + "/") || (path + "/").startsWith(query.path + "/"))) {
				query.deliver(entry.getKey());
			}
		}
	}
}
