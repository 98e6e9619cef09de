// Stand-in for the support library's AppCompatActivity, over the framework's Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
  /** The fragment manager. */
  public FragmentManager O0000O0o() {
    return new FragmentManager(getFragmentManager());
  }

  /** Sets the toolbar as the action bar. */
  public void O000000o(Toolbar toolbar) {
    setActionBar(toolbar);
  }

  /** The action bar, null when there is none. */
  public ActionBar O0000Oo0() {
    android.app.ActionBar bar = getActionBar();
    return bar == null ? null : new ActionBar(bar);
  }
}
