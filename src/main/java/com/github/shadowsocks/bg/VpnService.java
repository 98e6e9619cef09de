/*
 * onStartCommand loads the selected profile, builds a tunnel interface in VPN mode, records the
 * traffic counters as a baseline, moves into the foreground and starts a traffic sampler that runs
 * once a second. State is an int that change sets and reports to every registered callback. The
 * CLOSE broadcast moves it through stopping to stopped and stops the service. Clients that bind
 * get the Data binder, which adds or removes a callback in two sets: callbacks for state and
 * profile events, and bandwidth for traffic updates.
 */
package com.github.shadowsocks.bg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.github.shadowsocks.MainActivity2;
import com.github.shadowsocks.aidl.ServiceCallback;
import com.github.shadowsocks.aidl.ServiceCallbackData;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.ProfileDao;
import com.github.shadowsocks.utils.AppUtils;
import com.wxy.vpn2017.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The background service of both modes. In VPN mode it sets up the tunnel interface; the packet
 * engine that carries the tunnel's traffic is native code on a phone, a device part not rebuilt here.
 */
public class VpnService extends android.net.VpnService {
  /** The close broadcast's action (sent to this package only). */
  public static final String CLOSE = "com.github.shadowsocks.CLOSE";
  /** The action the app's own clients bind with. */
  public static final String BIND = "com.github.shadowsocks.BIND";

  /**
   * Copy-on-write sets let a callback be added or removed while a loop is running over the set.
   */
  private final Set<ServiceCallback> callbacks = new CopyOnWriteArraySet<>();
  private final Set<ServiceCallback> bandwidth = new CopyOnWriteArraySet<>();
  private final Handler handler = new Handler(Looper.getMainLooper());
  private BroadcastReceiver closer;
  private int state;
  private Profile profile;
  private ParcelFileDescriptor tun;
  /**
   * tx0 and rx0 are the device-wide byte counters at connect time. tx and rx are the totals since
   * connect at the previous sample.
   */
  private long tx0, rx0, tx, rx;

  private final Runnable traffic = new Runnable() {
    @Override
    public void run() {
      // Sampled every second while connected, so that a listener's first rate is one second's.
      if (state != 2) return;
      // Example: with tx0 1000, a current counter of 4000 and a previous tx of 2500, t is 3000 and
      // the reported rate is 3000 - 2500 = 500 bytes in that second.
      long t = TrafficStats.getTotalTxBytes() - tx0, r = TrafficStats.getTotalRxBytes() - rx0;
      for (ServiceCallback cb : bandwidth) cb.onTrafficUpdated(profile.id, t - tx, r - rx, t, r);
      tx = t;
      rx = r;
      // Reposts itself each second; the loop ends once state leaves 2, because of the check above.
      handler.postDelayed(this, 1000);
    }
  };

  private final class Data extends Binder implements ServiceCallbackData {
    @Override
    public int getState() {
      return state;
    }

    @Override
    public void registerCallback(ServiceCallback cb) {
      callbacks.add(cb);
    }

    @Override
    public void unregisterCallback(ServiceCallback cb) {
      // The callback is removed from both sets, so after unregistering it gets no traffic updates
      // either.
      callbacks.remove(cb);
      bandwidth.remove(cb);
    }

    @Override
    public void startListeningForBandwidth(ServiceCallback cb) {
      bandwidth.add(cb);
    }

    @Override
    public void stopListeningForBandwidth(ServiceCallback cb) {
      bandwidth.remove(cb);
    }
  }

  private final Data data = new Data();

  @Override
  public void onCreate() {
    super.onCreate();
    closer = AppUtils.createBroadcastReceiver(
        new Function2<Context, Intent, Unit>() {
          @Override
          public Unit invoke(Context context, Intent intent) {
            // The numbers follow ServiceCallback: 3 (stopping) comes first, and 4 (stopped) is
            // sent once the tunnel is closed and foreground is dropped.
            change(3, null);
            try {
              // An IOException from close is ignored so that the stop goes on.
              if (tun != null) tun.close();
            } catch (IOException ignored) {
            }
            tun = null;
            stopForeground(true);
            change(4, null);
            stopSelf();
            return Unit.INSTANCE;
          }
        });
    // Listens for the action that App.stopService sends; onDestroy unregisters it.
    registerReceiver(closer, new IntentFilter(CLOSE));
  }

  @Override
  public void onDestroy() {
    unregisterReceiver(closer);
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    // The system binds with SERVICE_INTERFACE; the app's own clients get the callback interface.
    return SERVICE_INTERFACE.equals(intent.getAction()) ? super.onBind(intent) : data;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The profile is reloaded on every start, so a new selection applies from the next start.
    // State 1 is then reported with that profile's name.
    profile = ProfileDao.INSTANCE.getSelectedProfile();
    change(1, null);
    if (profile == null) {
      // With no profile, the service goes straight to 4 with a message and returns.
      change(4, "no profile");
      return START_NOT_STICKY;
    }
    if (ServiceMode.Mode.isVpn()) {
      try {
        tun = new Builder().setSession(profile.name)
            .addAddress(InetAddress.getByAddress(new byte[] {(byte) 172, 19, 0, 1}), 30)
            .addRoute(InetAddress.getByAddress(new byte[4]), 0)
            .setMtu(1500)
            .establish();
      } catch (UnknownHostException e) {
        throw new IllegalStateException(e); // never for 4 bytes
      }
      // establish returns null when the app is not prepared for VPN use. This is reported as
      // stopped.
      if (tun == null) {
        change(4, "no VPN interface");
        return START_NOT_STICKY;
      }
    }
    // Proxy mode skips the tunnel but still takes this baseline, so traffic is counted in both
    // modes.
    tx0 = TrafficStats.getTotalTxBytes();
    rx0 = TrafficStats.getTotalRxBytes();
    tx = rx = 0;
    change(2, null);
    startForeground(1, notification());
    for (ServiceCallback cb : callbacks) cb.onProfileChanged(profile.id);
    // tick drops any sample already pending before it posts a new one, so starting again does not
    // run two samplers.
    tick();
    return START_NOT_STICKY;
  }

  /** The notification shown while connected: the profile's name; a tap opens the main screen. */
  private Notification notification() {
    Notification.Builder builder = new Notification.Builder(this);
    // Notification channels exist from API 26 on. Creating a channel with an existing id again is
    // allowed.
    if (Build.VERSION.SDK_INT >= 26) {
      getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
          "service", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
      builder.setChannelId("service");
    }
    return builder.setSmallIcon(android.R.drawable.ic_lock_lock).setContentTitle(profile.name)
        .setContentIntent(MainActivity2.getPendingIntent(this)).setOngoing(true).build();
  }

  // (Re)starts the one-second traffic updates.
  private void tick() {
    handler.removeCallbacks(traffic);
    handler.postDelayed(traffic, 1000);
  }

  private void change(int s, String msg) {
    state = s;
    // profile can be null here, as on a start with no profile stored, and then a null name is
    // passed.
    for (ServiceCallback cb : callbacks) cb.onStateChanged(s, msg, profile == null ? null : profile.name);
  }
}
