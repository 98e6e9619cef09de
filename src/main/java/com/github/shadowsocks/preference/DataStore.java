package com.github.shadowsocks.preference;

import android.database.Cursor;
import android.support.v7.preference.PreferenceDataStore;

import com.github.shadowsocks.App;
import com.github.shadowsocks.database.AppDatabase;

import java.util.LinkedHashSet;
import java.util.Set;

/** The settings both processes read, kept in the app database. */
public final class DataStore {
  public static final DataStore INSTANCE = new DataStore();

  private final PublicStore publicStore = new PublicStore();

  public PublicStore getPublicStore() {
    return publicStore;
  }

  /** The selected profile's id; 0 while none is chosen. */
  public int getProfileId() {
    return Integer.parseInt(publicStore.getString("profileId", "0"));
  }

  public void setProfileId(int id) {
    publicStore.putString("profileId", String.valueOf(id));
  }

  /** "vpn" (the default) or "proxy". */
  public String getServiceMode() {
    return publicStore.getString("serviceMode", "vpn");
  }

  /** String values in the database's key/value table; a put tells each registered listener the key. */
  public static final class PublicStore extends PreferenceDataStore {
    private final Set<OnPreferenceDataStoreChangeListener> listeners = new LinkedHashSet<>();
    private App app;

    @Override
    public String getString(String key, String defValue) {
      try (Cursor c = AppDatabase.get().rawQuery("SELECT value FROM kv WHERE key = ?", new String[] {key})) {
        return c.moveToFirst() ? c.getString(0) : defValue;
      }
    }

    @Override
    public void putString(String key, String value) {
      AppDatabase.get().execSQL("INSERT OR REPLACE INTO kv VALUES (?, ?)", new Object[] {key, value});
      for (OnPreferenceDataStoreChangeListener l : listeners().toArray(new OnPreferenceDataStoreChangeListener[0])) {
        l.onPreferenceDataStoreChanged(this, key);
      }
    }

    public void registerChangeListener(OnPreferenceDataStoreChangeListener listener) {
      listeners().add(listener);
    }

    public void unregisterChangeListener(OnPreferenceDataStoreChangeListener listener) {
      listeners().remove(listener);
    }

    // Listeners belong to one App: Robolectric makes a new one per test in the same JVM.
    private Set<OnPreferenceDataStoreChangeListener> listeners() {
      if (app != App.app) {
        app = App.app;
        listeners.clear();
      }
      return listeners;
    }
  }
}
