package com.github.shadowsocks.bg;

import com.github.shadowsocks.preference.DataStore;

public final class ServiceMode {
  public static final class Mode {
    /** True in VPN mode (setting "vpn", the default), false in proxy mode ("proxy"). */
    public static boolean isVpn() {
      return "vpn".equals(DataStore.INSTANCE.getServiceMode());
    }
  }
}
