// Stand-in for the Kotlin runtime's KProperty (kotlin.reflect.KProperty), under its obfuscated name.
package O00000oO.O0000OOo;

public interface O0000O0o {
}
