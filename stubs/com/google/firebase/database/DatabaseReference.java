// Stand-in for Firebase Realtime Database (not served here): a reference is a query on its path.
package com.google.firebase.database;

public class DatabaseReference extends Query {
	DatabaseReference(String path) {
		super(path, null);
	}
}
