package app.flag.store;

/**
 * A process-wide flag that the screens set as they start.
 */
public final class FlagStore {
  private static int flag;

  public static void setFlag(int value) {
    flag = value;
  }

  public static boolean isFlagSet() {
    return flag != 0;
  }
}
