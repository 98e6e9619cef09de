/*
 * Reads and writes the profile table of AppDatabase. Every read goes through query, which adds a
 * clause to a fixed SELECT and fills the Profile fields by column position. getSelectedProfile
 * uses the id stored in DataStore and falls back to the profile with the lowest id.
 */
package com.github.shadowsocks.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.github.shadowsocks.preference.DataStore;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** The profiles table. */
public final class ProfileDao {
  public static final ProfileDao INSTANCE = new ProfileDao();

  /** Adds p, with its id when set (non-zero), and sets p.id to the new row's id. */
  public void insert(Profile p) throws SQLException {
    ContentValues v = new ContentValues();
    // With id 0 the column is left out, so AUTOINCREMENT picks the id.
    if (p.id != 0) v.put("id", p.id);
    v.put("name", p.name);
    v.put("host", p.host);
    v.put("remotePort", p.remotePort);
    v.put("password", p.password);
    v.put("method", p.method);
    long id;
    try {
      id = AppDatabase.get().insertOrThrow("profile", null, v);
    } catch (SQLiteException e) {
      // Database failures reach callers as java.sql.SQLException.
      throw new SQLException(e);
    }
    if (id == -1) throw new SQLException("profile not inserted");
    // Narrowed to int, the type of Profile.id.
    p.id = (int) id;
  }

  public Profile getProfile(int id) {
    List<Profile> list = query("WHERE id = ?", String.valueOf(id));
    return list.isEmpty() ? null : list.get(0);
  }

  public List<Profile> getAllProfiles() {
    return query("ORDER BY id");
  }

  /** The profile whose id DataStore holds, else the first one, else null. */
  public Profile getSelectedProfile() {
    // A stored id of 0, or the id of a deleted profile, matches no row and falls through to the
    // first profile.
    Profile p = getProfile(DataStore.INSTANCE.getProfileId());
    if (p != null) return p;
    List<Profile> all = getAllProfiles();
    // getAllProfiles is ordered by id, so the fallback is the profile with the lowest id.
    return all.isEmpty() ? null : all.get(0);
  }

  private List<Profile> query(String tail, String... args) {
    List<Profile> list = new ArrayList<>();
    // Values go in through ? arguments, and only the clause is concatenated. The column order must
    // match the indexes read below.
    try (Cursor c = AppDatabase.get().rawQuery(
        "SELECT id, name, host, remotePort, password, method FROM profile " + tail, args)) {
      while (c.moveToNext()) {
        Profile p = new Profile();
        p.id = c.getInt(0);
        p.name = c.getString(1);
        p.host = c.getString(2);
        p.remotePort = c.getInt(3);
        p.password = c.getString(4);
        p.method = c.getString(5);
        list.add(p);
      }
    }
    return list;
  }
}
