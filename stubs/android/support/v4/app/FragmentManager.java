// Stand-in for the support library's FragmentManager, over the framework's.
package android.support.v4.app;

public class FragmentManager {
  private final android.app.FragmentManager m;

  public FragmentManager(android.app.FragmentManager m) {
    this.m = m;
  }

  /** The fragment in the container with this id, or null. */
  public Fragment findFragmentById(int id) {
    return (Fragment) m.findFragmentById(id);
  }

  public FragmentTransaction beginTransaction() {
    return new FragmentTransaction(m.beginTransaction());
  }
}
