// Stand-in for the ads' AdSize.
package com.google.android.gms.ads;

public final class AdSize {
  public static final AdSize O0000O0o = new AdSize();
}
