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

  /** Child. */
  public DatabaseReference O000000o(String child) { return new DatabaseReference(db, path + child + "/"); }

  /** Push: a child keyed by the time in base 36, after earlier pushes. */
  public DatabaseReference O000000o() {
    lastPush = Math.max(System.currentTimeMillis(), lastPush + 1);
    return O000000o("-" + Long.toString(lastPush, 36));
  }

  /** Set value (null removes); notifies listeners at, above, below. */
  public void O000000o(Object value) {
    db.set(path, value);
  }

  /** Add value listener: gets the data now and after changes, posted. */
  public void O000000o(ValueEventListener listener) {
    db.listen(new FirebaseDatabase.Reg(path, listener, ActivityThread.currentApplication()));
  }
}
