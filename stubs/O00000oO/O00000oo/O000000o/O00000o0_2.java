// Stand-in for the Kotlin runtime's Function2 (kotlin.jvm.functions.Function2), under its
// obfuscated name.
package O00000oO.O00000oo.O000000o;

public interface O00000o0_2<P1, P2, R> {
  R O000000o(P1 p1, P2 p2);
}
