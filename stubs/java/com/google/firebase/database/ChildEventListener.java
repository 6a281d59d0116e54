// Stand-in for Firebase Realtime Database's ChildEventListener: told about changes to a reference's children.
package com.google.firebase.database;

/**
 * Has no onChildMoved or onCancelled, unlike Firebase's interface.
 */
public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);
}
