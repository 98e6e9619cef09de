// Stand-in for the Kotlin runtime's Function0 (kotlin.jvm.functions.Function0), under its
// obfuscated name.
package O00000oO.O00000oo.O000000o;

public interface O000000o_2<R> {
  R L_();
}
