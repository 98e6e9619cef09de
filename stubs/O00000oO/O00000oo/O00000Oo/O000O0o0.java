// Stand-in for the Kotlin runtime's PropertyReference1Impl
// (kotlin.jvm.internal.PropertyReference1Impl), under its obfuscated name.
package O00000oO.O00000oo.O00000Oo;

import O00000oO.O0000OOo.O00000o0_2;
import O00000oO.O0000OOo.O0000O0o;

public class O000O0o0 implements O0000O0o {
  private final O00000o0_2 owner;
  private final String name;
  private final String signature;

  public O000O0o0(O00000o0_2 owner, String name, String signature) {
    this.owner = owner;
    this.name = name;
    this.signature = signature;
  }
}
