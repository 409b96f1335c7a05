// Stand-in for Firebase Realtime Database (not served here): a small working replacement that
// serves the JSON tree of a database export from the file named by the system property
// "firebase.database.file".
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FirebaseDatabase {
	private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

	public static FirebaseDatabase getInstance() {
		return INSTANCE;
	}

	public DatabaseReference getReference(String path) {
		return new DatabaseReference(path);
	}

	static Object read(String file) throws IOException, JSONException {
		return new JSONTokener(new String(Files.readAllBytes(new File(file).toPath()), "UTF-8")).nextValue();
	}
}
