// Stand-in for FirebaseUI's FirebaseRecyclerOptions: a reference and the parser of its children.
package com.firebase.ui.database;

import com.google.firebase.database.DatabaseReference;

public class FirebaseRecyclerOptions<T> {
  DatabaseReference ref;
  SnapshotParser<T> parser;

  /** Builder: the options being built. */
  public static class Builder<T> extends FirebaseRecyclerOptions<T> {
    public Builder<T> setQuery(DatabaseReference ref, SnapshotParser<T> parser) {
      this.ref = ref;
      this.parser = parser;
      return this;
    }

    public FirebaseRecyclerOptions<T> build() { return this; }
  }
}
