// Stand-in for Firebase's realtime database: a JSON tree in memory, loaded from the file the
// system property firebase.database.file names.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;

public class FirebaseDatabase {
  private static FirebaseDatabase db;
  private final String file;
  private boolean failed;
  /** TreeMaps (copied on write) and Long, Double, String, Boolean leaves. */
  private Object root;
  private final List<Reg> regs = new ArrayList<>();

  record Reg(String path, ValueEventListener l, Object app) {}

  private FirebaseDatabase(String file) {
    this.file = file;
    try {
      if (file != null) root = tree(new JSONObject(Files.readString(Paths.get(file))));
    } catch (Exception e) {
      failed = true;
    }
  }

  /** Another file name loads anew. */
  public static FirebaseDatabase getInstance() {
    String f = System.getProperty("firebase.database.file");
    if (db == null || !Objects.equals(f, db.file)) db = new FirebaseDatabase(f);
    return db;
  }

  public DatabaseReference getReference(String path) { return getReference().child(path); }

  /** Root. */
  public DatabaseReference getReference() { return new DatabaseReference(this, ""); }

  /** Paths are "a/b/", the root "". */
  void set(String path, Object value) {
    try {
      root = with(root, path.split("/"), 0, tree(value));
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    for (Iterator<Reg> i = regs.iterator(); i.hasNext(); ) {
      // Each overlapping listener is notified even when its data did not change, unlike the real
      // database.
      Reg r = i.next();
      // Drops listeners of earlier tests.
      if (r.app != ActivityThread.currentApplication()) i.remove();
      else if (r.path.startsWith(path) || path.startsWith(r.path)) deliver(r);
    }
  }

  void listen(Reg r) {
    regs.add(r);
    deliver(r);
  }

  private void deliver(Reg r) {
    Object v = root;
    String key = null;
    for (String k : r.path.split("/")) {
      if (k.isEmpty()) continue;
      key = k;
      v = v instanceof Map ? ((Map<?, ?>) v).get(k) : null;
    }
    DataSnapshot s = new DataSnapshot(key, v);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (failed) r.l.onCancelled(new DatabaseError());
      else r.l.onDataChange(s);
    });
  }

  private static Object with(Object n, String[] p, int i, Object v) {
    if (i == p.length || p[i].isEmpty()) return v;
    TreeMap<String, Object> m = n instanceof Map ? new TreeMap<>((Map<String, Object>) n) : new TreeMap<>();
    Object c = with(m.get(p[i]), p, i + 1, v);
    if (c == null) m.remove(p[i]);
    else m.put(p[i], c);
    return m.isEmpty() ? null : m;
  }

  /** JSON, maps, beans (public fields, getters) to tree form; JSON null has no getters. */
  private static Object tree(Object v) throws Exception {
    if (v == null || v instanceof String || v instanceof Boolean) return v;
    // A Float loses its fraction here, while the real database stores it as a double.
    if (v instanceof Number) return v instanceof Double ? v : (Object) ((Number) v).longValue();
    Map<String, Object> m = new TreeMap<>();
    if (v instanceof JSONObject) {
      for (Iterator<String> i = ((JSONObject) v).keys(); i.hasNext(); ) {
        String k = i.next();
        put(m, k, ((JSONObject) v).get(k));
      }
    } else if (v instanceof Map) {
      for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) put(m, "" + e.getKey(), e.getValue());
    } else {
      // Lists and arrays fall into this bean path, while the real database stores a list by index.
      for (Field f : v.getClass().getFields()) {
        if (!Modifier.isStatic(f.getModifiers())) put(m, f.getName(), f.get(v));
      }
      for (Method g : v.getClass().getMethods()) {
        String n = g.getName();
        // Only get-prefixed getters are read, while the real mapper also reads is-prefixed ones.
        if (n.startsWith("get") && g.getParameterCount() == 0 && !n.equals("getClass")) {
          put(m, Character.toLowerCase(n.charAt(3)) + n.substring(4), g.invoke(v));
        }
      }
    }
    return m.isEmpty() ? null : m;
  }

  private static void put(Map<String, Object> m, String k, Object v) throws Exception {
    if ((v = tree(v)) != null) m.put(k, v);
  }
}
