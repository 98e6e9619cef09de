// Stand-in for the support library's PreferenceDataStore, under its obfuscated name.
package android.support.v7.preference;

public abstract class O0000O0o {
  public abstract void putString(String key, String value);

  public abstract String getString(String key, String defValue);
}
