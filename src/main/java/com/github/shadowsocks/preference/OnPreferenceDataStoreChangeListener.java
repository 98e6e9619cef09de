package com.github.shadowsocks.preference;

import android.support.v7.preference.O0000O0o;

/** Told the key of each value written to a store it is registered with. */
public interface OnPreferenceDataStoreChangeListener {
  void onPreferenceDataStoreChanged(O0000O0o store, String key);
}
