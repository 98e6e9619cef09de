package com.github.shadowsocks.aidl;

import android.os.RemoteException;

/** The service's binder interface (implemented by its Binder, used in-process). */
public interface ServiceCallbackData {
  int getState() throws RemoteException;

  void registerCallback(ServiceCallback cb);

  void unregisterCallback(ServiceCallback cb);

  void startListeningForBandwidth(ServiceCallback cb);

  void stopListeningForBandwidth(ServiceCallback cb);
}
