// Stand-in for Firebase's DatabaseReference: a path into FirebaseDatabase's tree.
package com.google.firebase.database;

import android.app.ActivityThread;

public class DatabaseReference {
  private static long lastPush;
  private final FirebaseDatabase db;
  private final String path;

  DatabaseReference(FirebaseDatabase db, String path) {
    this.db = db;
    this.path = path;
  }

  public DatabaseReference child(String child) { return new DatabaseReference(db, path + child + "/"); }

  /** Push: a child keyed by the time in base 36, after earlier pushes. */
  public DatabaseReference push() {
    lastPush = Math.max(System.currentTimeMillis(), lastPush + 1);
    return child("-" + Long.toString(lastPush, 36));
  }

  /** Null removes; notifies listeners at, above, below. */
  public void setValue(Object value) {
    db.set(path, value);
  }

  /** Gets the data now and after changes, posted. */
  public void addValueEventListener(ValueEventListener listener) {
    db.listen(new FirebaseDatabase.Reg(path, listener, ActivityThread.currentApplication()));
  }
}
