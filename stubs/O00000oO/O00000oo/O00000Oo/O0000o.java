// Stand-in for the Kotlin runtime's Lambda (kotlin.jvm.internal.Lambda), under its obfuscated name.
package O00000oO.O00000oo.O00000Oo;

public abstract class O0000o {
  private final int arity;

  public O0000o(int arity) {
    this.arity = arity;
  }
}
