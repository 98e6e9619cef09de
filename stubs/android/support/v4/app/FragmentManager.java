// Stand-in for the support library's FragmentManager, over the framework's.
package android.support.v4.app;

public class FragmentManager {
  private final android.app.FragmentManager m;

  public FragmentManager(android.app.FragmentManager m) {
    this.m = m;
  }

  /** The fragment in the container with this id, or null. */
  public O0000o00 O000000o(int id) {
    return (O0000o00) m.findFragmentById(id);
  }

  /** Begins a transaction. */
  public FragmentTransaction O000000o() {
    return new FragmentTransaction(m.beginTransaction());
  }
}
