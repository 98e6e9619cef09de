/*
 * Keeps the running Application in a static field, lazily makes a Handler on the main looper,
 * starts or stops VpnService by intent or broadcast, and logs uncaught exceptions with the name of
 * the thread.
 */
package com.github.shadowsocks;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.github.shadowsocks.bg.VpnService;

/**
 * The application: holds the main-thread handler and reports uncaught exceptions.
 */
public class App extends Application {
  public static App app;

  private Handler handler;

  public static final class Companion {
    public static App getApp() {
      return app;
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Other classes reach the app through this field, so it is null until onCreate has run.
    app = this;
  }

  public Handler getHandler() {
    // Made on first call and then reused; it posts to the main thread whichever thread asks for
    // it.
    if (handler == null) handler = new Handler(Looper.getMainLooper());
    return handler;
  }

  public void startService() {
    startService(new Intent(this, VpnService.class));
  }

  /** Sends the close broadcast to the service. */
  public void stopService() {
    // setPackage keeps the broadcast inside this app, where VpnService's CLOSE receiver stops the
    // connection.
    sendBroadcast(new Intent(VpnService.CLOSE).setPackage(getPackageName()));
  }

  public void track(Thread thread, Throwable throwable) {
    Log.e("App", "Uncaught exception in " + thread.getName(), throwable);
  }
}
