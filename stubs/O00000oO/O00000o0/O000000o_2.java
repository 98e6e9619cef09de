// Stand-in for the Kotlin runtime's thread() (kotlin.concurrent.ThreadsKt), under its obfuscated
// name.
package O00000oO.O00000o0;

public final class O000000o_2 {
  /** A thread that runs block; a priority of -1 or below leaves the default. */
  public static Thread O000000o(boolean start, boolean daemon, ClassLoader contextClassLoader,
      String name, int priority, final O00000oO.O00000oo.O000000o.O000000o_2<?> block) {
    Thread thread = new Thread() {
      @Override
      public void run() {
        block.L_();
      }
    };
    if (daemon) {
      thread.setDaemon(true);
    }
    if (priority > 0) {
      thread.setPriority(priority);
    }
    if (name != null) {
      thread.setName(name);
    }
    if (contextClassLoader != null) {
      thread.setContextClassLoader(contextClassLoader);
    }
    if (start) {
      thread.start();
    }
    return thread;
  }
}
