// Stand-in for the Kotlin runtime's lazy(initializer) (kotlin.LazyKt), under its obfuscated name:
// the initializer runs on the first read and its value is kept.
package O00000oO;

import O00000oO.O00000oo.O000000o.O000000o_2;

public final class O0000O0o_2 {
  public static <T> O00000o_2<T> O000000o(final O000000o_2<? extends T> initializer) {
    return new O00000o_2<T>() {
      private boolean done;
      private T value;

      @Override
      public synchronized T O000000o() {
        if (!done) {
          value = initializer.L_();
          done = true;
        }
        return value;
      }
    };
  }
}
