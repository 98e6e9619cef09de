package com.github.shadowsocks.utils;

import com.github.shadowsocks.App;
import com.wxy.vpn2017.R;

/** The built-in profiles. */
public final class K {
  /** The built-in profile links, from the string resource default_profiles. */
  public static String c() {
    return App.app.getString(R.string.default_profiles);
  }
}
