// Stand-in for Fabric, which starts crash-report kits: nothing is sent.
package io.fabric.sdk.android;

public final class Fabric {
  public static void with(android.content.Context context, Object... kits) {}
}
