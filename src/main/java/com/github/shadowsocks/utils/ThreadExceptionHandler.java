package com.github.shadowsocks.utils;

/**
 * Hands an uncaught exception, with its thread, to the given callback.
 */
final class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
  private final O00000oO.O00000oo.O000000o.O00000o0_2 callback;

  ThreadExceptionHandler(O00000oO.O00000oo.O000000o.O00000o0_2 callback) {
    this.callback = callback;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    callback.O000000o(thread, throwable);
  }
}
