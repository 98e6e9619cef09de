// Stand-in for the support library's Fragment, over the framework's.
package android.support.v4.app;

import android.app.FragmentManager;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {
  /** The child fragment manager. */
  FragmentManager O000O0Oo;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    O000O0Oo = getChildFragmentManager();
  }
}
