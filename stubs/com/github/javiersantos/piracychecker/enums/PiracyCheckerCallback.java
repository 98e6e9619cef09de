// Stand-in for the licence checker's PiracyCheckerCallback.
package com.github.javiersantos.piracychecker.enums;

public abstract class PiracyCheckerCallback {
  /** Allowed. */
  public abstract void O000000o();

  /** Error. */
  public void O000000o(PiracyCheckerError error) {}

  /** Not allowed. */
  public abstract void O000000o(PiracyCheckerError error, PirateApp app);
}
