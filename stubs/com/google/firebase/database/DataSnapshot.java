// Stand-in for Firebase's DataSnapshot: a key and a value of FirebaseDatabase's tree.
package com.google.firebase.database;

import java.lang.reflect.*;
import java.util.*;

public class DataSnapshot {
  private final String key;
  private final Object value;

  DataSnapshot(String key, Object value) {
    this.key = key;
    this.value = value;
  }

  /** Value as Long, String, Boolean, Map or a bean (setters or fields by key). */
  public <T> T getValue(Class<T> c) { return (T) as(value, c); }

  public String getKey() { return key; }

  /** In key order. */
  public Iterable<DataSnapshot> getChildren() {
    List<DataSnapshot> l = new ArrayList<>();
    if (value instanceof Map) {
      for (Map.Entry<String, ?> e : ((Map<String, ?>) value).entrySet()) l.add(new DataSnapshot(e.getKey(), e.getValue()));
    }
    return l;
  }

  private static Object as(Object v, Class<?> c) {
    if (v == null) return null;
    if (c == Long.class || c == long.class) return ((Number) v).longValue();
    if (c.isInstance(v)) return v;
    try {
      Object o = c.getDeclaredConstructor().newInstance();
      next:
      for (Map.Entry<String, ?> e : ((Map<String, ?>) v).entrySet()) {
        String n = e.getKey();
        String s = "set" + Character.toUpperCase(n.charAt(0)) + n.substring(1);
        for (Method m : c.getMethods()) {
          if (m.getName().equals(s) && m.getParameterCount() == 1) {
            m.invoke(o, as(e.getValue(), m.getParameterTypes()[0]));
            continue next;
          }
        }
        // Private fields are also filled here, while the real mapper uses only setters and public
        // fields.
        for (Field f : c.getDeclaredFields()) {
          if (f.getName().equals(n)) {
            f.setAccessible(true);
            f.set(o, as(e.getValue(), f.getType()));
          }
        }
      }
      return o;
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }
}
