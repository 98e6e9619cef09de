/*
 * Binds a client to VpnService within the app and passes the service's state and events to a
 * ConnectionCallback. Holder keeps one connection per callback in a static map. connect binds
 * once. onServiceConnected registers the callback's ServiceCallback and links to the binder's
 * death. disconnect undoes both before it unbinds. The foreground flag decides whether bandwidth
 * updates are requested, both when it is set and when the service connects later.
 */
package com.github.shadowsocks;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.github.shadowsocks.aidl.ServiceCallback;
import com.github.shadowsocks.aidl.ServiceCallbackData;
import com.github.shadowsocks.bg.VpnService;

import java.util.HashMap;
import java.util.Map;

/** A client's binding to the background service. */
public class ShadowsocksConnection implements ServiceConnection, IBinder.DeathRecipient {
  public interface ConnectionCallback {
    ShadowsocksConnection getConnection();

    boolean canControlService();

    ServiceCallback getServiceCallback();

    void onStateChanged(ServiceCallbackData data);

    void onServiceStopped();

    void binderDied();

    class Holder {
      /**
       * Keyed by the callback object, so a callback gets the same connection until release removes
       * it.
       */
      private static final Map<ConnectionCallback, ShadowsocksConnection> connections = new HashMap<>();

      /** The callback's one connection, made on first use. */
      public static ShadowsocksConnection get(ConnectionCallback cb) {
        ShadowsocksConnection c = connections.get(cb);
        if (c == null) connections.put(cb, c = new ShadowsocksConnection(cb));
        return c;
      }

      /** Drops the callback's connection, unbinding it. */
      public static void release(ConnectionCallback cb) {
        ShadowsocksConnection c = connections.remove(cb);
        if (c != null) c.disconnect();
      }
    }
  }

  private final ConnectionCallback callback;
  private Context context;
  private boolean bound, foreground;
  private IBinder binder;
  private ServiceCallbackData service;
  private ServiceCallback serviceCallback;

  private ShadowsocksConnection(ConnectionCallback callback) {
    this.callback = callback;
  }

  public void connect() {
    // bound stops a second bindService on the same connection.
    if (bound) return;
    bound = true;
    context = App.app;
    context.bindService(new Intent(context, VpnService.class).setAction(VpnService.BIND), this, Context.BIND_AUTO_CREATE);
  }

  public void disconnect() {
    // service and binder are set together, so unregistering and unlinking happen only after a
    // successful connect.
    if (service != null) {
      service.unregisterCallback(serviceCallback);
      binder.unlinkToDeath(this, 0);
    }
    if (bound) context.unbindService(this);
    bound = false;
    service = null;
    binder = null;
  }

  /** Bandwidth updates are listened to while in the foreground. */
  public void setForeground(boolean foreground) {
    this.foreground = foreground;
    if (service == null) return;
    if (foreground) service.startListeningForBandwidth(serviceCallback);
    else service.stopListeningForBandwidth(serviceCallback);
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    // Robolectric delivers a null binder when no service is set up for the binding.
    if (!(binder instanceof ServiceCallbackData)) return;
    this.binder = binder;
    service = (ServiceCallbackData) binder;
    // The callback is fetched once per connect and kept, so disconnect and setForeground pass the
    // same object that was registered.
    serviceCallback = callback.getServiceCallback();
    service.registerCallback(serviceCallback);
    // A foreground flag set before the service connected takes effect here.
    if (foreground) service.startListeningForBandwidth(serviceCallback);
    try {
      binder.linkToDeath(this, 0);
    } catch (RemoteException e) {
      // If linking fails, the service is treated as dead and onStateChanged is skipped.
      binderDied();
      return;
    }
    callback.onStateChanged(service);
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    // Clearing service makes setForeground and disconnect skip calls on the lost service. bound
    // stays true, so disconnect still unbinds.
    service = null;
    binder = null;
    callback.onServiceStopped();
  }

  @Override
  public void binderDied() {
    service = null;
    binder = null;
    callback.binderDied();
  }
}
