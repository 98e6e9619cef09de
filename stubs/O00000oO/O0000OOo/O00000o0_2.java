// Stand-in for the Kotlin runtime's KDeclarationContainer (kotlin.reflect.KDeclarationContainer),
// under its obfuscated name.
package O00000oO.O0000OOo;

public interface O00000o0_2 {
}
