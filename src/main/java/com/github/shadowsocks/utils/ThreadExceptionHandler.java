package com.github.shadowsocks.utils;

import kotlin.jvm.functions.Function2;

/**
 * Hands an uncaught exception, with its thread, to the given callback.
 */
final class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
  private final Function2 callback;

  ThreadExceptionHandler(Function2 callback) {
    this.callback = callback;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    callback.invoke(thread, throwable);
  }
}
