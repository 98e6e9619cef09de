// Stand-in for the Kotlin runtime's Lazy (kotlin.Lazy), under its obfuscated name.
package O00000oO;

public interface O00000o_2<T> {
  T O000000o();
}
