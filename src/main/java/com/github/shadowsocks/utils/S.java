package com.github.shadowsocks.utils;

import com.github.shadowsocks.preference.DataStore;

/**
 * The first-launch setup, run once per install.
 */
public final class S {

  /** Stores the default service mode, so that both of the app's processes read the same one. */
  public static void s() {
    DataStore.INSTANCE.getPublicStore().putString("serviceMode", DataStore.INSTANCE.getServiceMode());
  }
}
