// Stand-in for the Kotlin runtime's Reflection (kotlin.jvm.internal.Reflection), under its
// obfuscated name.
package O00000oO.O00000oo.O00000Oo;

import O00000oO.O0000OOo.O00000o0_2;
import O00000oO.O0000OOo.O0000O0o;

public final class O000OO0o {
  /** The class as a declaration container. */
  public static O00000o0_2 O000000o(final Class<?> type) {
    return new O00000o0_2() {
    };
  }

  /** The file facade of a package-level declaration. */
  public static O00000o0_2 O000000o(Class<?> type, String moduleName) {
    return O000000o(type);
  }

  /** A property reference as a property. */
  public static O0000O0o O000000o(O000O0o0 property) {
    return property;
  }
}
