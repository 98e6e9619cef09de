// Stand-in for FirebaseUI's SnapshotParser.
package com.firebase.ui.database;

import com.google.firebase.database.DataSnapshot;

public interface O0000OOo<T> {
  /** Parses a snapshot. */
  T O00000Oo(DataSnapshot snapshot);
}
