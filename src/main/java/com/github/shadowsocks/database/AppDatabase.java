package com.github.shadowsocks.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.github.shadowsocks.App;

/** The app database: the profiles and a key/value table of settings. */
public final class AppDatabase extends SQLiteOpenHelper {
  private static AppDatabase helper;

  private final App app;

  private AppDatabase(App app) {
    super(app, "profile.db", null, 1);
    this.app = app;
  }

  /** The database of App.app (Robolectric makes a new App per test, so an old App's helper is closed). */
  public static synchronized SQLiteDatabase get() {
    if (helper == null || helper.app != App.app) {
      if (helper != null) helper.close();
      helper = new AppDatabase(App.app);
    }
    return helper.getWritableDatabase();
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE profile (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, host TEXT,"
        + " remotePort INTEGER, password TEXT, method TEXT)");
    db.execSQL("CREATE TABLE kv (key TEXT PRIMARY KEY, value TEXT)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
