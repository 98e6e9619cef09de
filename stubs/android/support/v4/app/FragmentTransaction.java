// Stand-in for the support library's FragmentTransaction, over the framework's.
package android.support.v4.app;

public class FragmentTransaction {
  private final android.app.FragmentTransaction t;

  FragmentTransaction(android.app.FragmentTransaction t) {
    this.t = t;
  }

  /** Replaces the container's fragment. */
  public FragmentTransaction O000000o(int id, O0000o00 fragment) {
    t.replace(id, fragment);
    return this;
  }

  /** Commits. */
  public int O00000o0() {
    return t.commit();
  }
}
