/*
 * Supplies, as a zero-argument function, a reflective handle on a declared field of the
 * support-library Fragment class, made accessible for reading and writing; the singleton INSTANCE
 * is passed to AppUtils' lazy initializer, so the lookup normally runs once.
 */
package com.github.shadowsocks.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.lang.reflect.Field;

final class ChildFragmentFieldGetter extends Lambda implements Function0 {
  public static final ChildFragmentFieldGetter INSTANCE;

  ChildFragmentFieldGetter() {
    super(0);
  }

  @Override
  public Object invoke() {
    return getChildFragmentManagerField();
  }

  public final Field getChildFragmentManagerField() {
    try {
      // If the field is absent, NoSuchFieldException escapes unchecked and fails the lazy
      // initialization.
      Field field = android.support.v4.app.Fragment.class.getDeclaredField("O000O0Oo");
      field.setAccessible(true);
      return field;
    } catch (NoSuchFieldException e) {
      throw rethrow(e);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    INSTANCE = new ChildFragmentFieldGetter();
  }
}
