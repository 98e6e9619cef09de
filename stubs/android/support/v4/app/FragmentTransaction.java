// Stand-in for the support library's FragmentTransaction, over the framework's.
package android.support.v4.app;

public class FragmentTransaction {
  private final android.app.FragmentTransaction t;

  FragmentTransaction(android.app.FragmentTransaction t) {
    this.t = t;
  }

  public FragmentTransaction replace(int id, Fragment fragment) {
    t.replace(id, fragment);
    return this;
  }

  public int commit() {
    return t.commit();
  }
}
