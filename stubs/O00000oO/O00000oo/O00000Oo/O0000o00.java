// Stand-in for the Kotlin runtime's FunctionReference (kotlin.jvm.internal.FunctionReference),
// under its obfuscated name: a reference to a function bound to a receiver.
package O00000oO.O00000oo.O00000Oo;

import O00000oO.O0000OOo.O00000o0_2;

public abstract class O0000o00 {
  private final int arity;
  /** The bound receiver. */
  protected final Object O00000Oo;

  public O0000o00(int arity, Object receiver) {
    this.arity = arity;
    this.O00000Oo = receiver;
  }

  /** The owner of the function. */
  public abstract O00000o0_2 O000000o();

  /** The function's name. */
  public abstract String O00000Oo();

  /** The function's JVM signature. */
  public abstract String O00000o0();
}
