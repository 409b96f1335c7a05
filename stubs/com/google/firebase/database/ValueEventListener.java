// Stand-in for Firebase Realtime Database (not served here): receives a node's data or the error.
package com.google.firebase.database;

public interface ValueEventListener {
	void onDataChange(DataSnapshot dataSnapshot);

	void onCancelled(DatabaseError databaseError);
}
