// Stand-in for Firebase's ValueEventListener.
package com.google.firebase.database;

public interface ValueEventListener {
  /** Data changed. */
  void O00000Oo(DataSnapshot snapshot);

  /** Cancelled. */
  void O000000o(DatabaseError error);
}
