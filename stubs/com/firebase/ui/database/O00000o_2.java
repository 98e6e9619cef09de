// Stand-in for FirebaseUI's FirebaseRecyclerOptions: a reference and the parser of its children.
package com.firebase.ui.database;

import com.google.firebase.database.DatabaseReference;

public class O00000o_2<T> {
  DatabaseReference ref;
  O0000OOo<T> parser;

  /** Builder: the options being built. */
  public static class O000000o_2<T> extends O00000o_2<T> {
    public O000000o_2<T> O000000o(DatabaseReference ref, O0000OOo<T> parser) {
      this.ref = ref;
      this.parser = parser;
      return this;
    }

    public O00000o_2<T> O000000o() { return this; }
  }
}
