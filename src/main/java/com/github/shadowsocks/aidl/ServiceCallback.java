package com.github.shadowsocks.aidl;

import android.os.Binder;

/** What the service tells a client. States: 0 idle, 1 connecting, 2 connected, 3 stopping, 4 stopped. */
public interface ServiceCallback {
  void onProfileChanged(int profileId);

  void onTrafficUpdated(int profileId, long txRate, long rxRate, long txTotal, long rxTotal);

  void onStateChanged(int state, String msg, String profileName);

  /** A callback as a Binder; handed to the service in-process, without marshalling. */
  abstract class ServiceCallbackStub extends Binder implements ServiceCallback {
  }
}
