// Stand-in for the support library's PreferenceDataStore.
package android.support.v7.preference;

public abstract class PreferenceDataStore {
  public abstract void putString(String key, String value);

  public abstract String getString(String key, String defValue);
}
