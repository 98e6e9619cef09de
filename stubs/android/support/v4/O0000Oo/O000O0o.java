// Stand-in for the support library's PagerAdapter.
package android.support.v4.O0000Oo;

import android.view.View;
import android.view.ViewGroup;

public abstract class O000O0o {
  /** Page count. */
  public abstract int O000000o();

  /** Adds page position to container and returns its key object. */
  public abstract Object O000000o(ViewGroup container, int position);

  /** Destroys page position. */
  public abstract void O000000o(ViewGroup container, int position, Object object);

  /** Whether view is the page for object. */
  public abstract boolean O000000o(View view, Object object);
}
