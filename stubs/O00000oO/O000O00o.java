// Stand-in for the Kotlin runtime's Unit (kotlin.Unit), under its obfuscated name.
package O00000oO;

public final class O000O00o {
  public static final O000O00o O000000o = new O000O00o();

  private O000O00o() {
  }
}
