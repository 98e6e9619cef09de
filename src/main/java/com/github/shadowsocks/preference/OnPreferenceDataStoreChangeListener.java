package com.github.shadowsocks.preference;

import android.support.v7.preference.PreferenceDataStore;

/** Told the key of each value written to a store it is registered with. */
public interface OnPreferenceDataStoreChangeListener {
  void onPreferenceDataStoreChanged(PreferenceDataStore store, String key);
}
