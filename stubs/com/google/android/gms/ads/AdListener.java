// Stand-in for the ads' AdListener.
package com.google.android.gms.ads;

public abstract class AdListener {
  /** Loaded. */
  public void O000000o() {}

  /** Failed to load (3: no fill). */
  public void O000000o(int error) {}

  /** Closed. */
  public void O00000Oo() {}
}
