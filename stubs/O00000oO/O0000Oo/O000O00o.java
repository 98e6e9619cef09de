// Stand-in for the Kotlin runtime's String.toIntOrNull (kotlin.text.StringsKt), under its
// obfuscated name: the decimal int the whole string spells, or null.
package O00000oO.O0000Oo;

public final class O000O00o {
  public static Integer O000000o(String text) {
    try {
      return Integer.valueOf(text);
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
