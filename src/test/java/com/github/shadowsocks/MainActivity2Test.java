/*
 * Drives MainActivity2 with a Host standing in for the background service. Each test launches the
 * screen through start(), which destroys any earlier activity, builds a new one and delivers its
 * start commands. It then clicks, answers the consent request, changes traffic counters, or edits
 * the Firebase and shared-preference values the screen reads, and checks visible texts, toasts,
 * dialogs and notifications. setUp empties the whole database, so each test's writes start from
 * nothing.
 */
package com.github.shadowsocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.shadowsocks.database.ProfileDao;
import com.github.shadowsocks.preference.DataStore;
import com.google.firebase.database.FirebaseDatabase;
import com.wxy.vpn2017.R;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

/** The main screen with the background service wired as the launcher does. No test reaches the licence verdict. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * A new Host per test gives each test its own service controller and its own start-id count.
   */
  private Host host;
  /**
   * Null until start() first runs; both start() and tearDown tear down whatever activity it holds.
   */
  private ActivityController<MainActivity2> controller;

  @Before
  public void setUp() {
    // Writing null at the root removes every node, so values such as the one under vsvpn2018 don't
    // carry over from an earlier test.
    FirebaseDatabase.getInstance().getReference().setValue(null);
    host = new Host();
  }

  @After
  public void tearDown() {
    // onDestroy drops the licence verdict that is still on its way.
    if (controller != null) controller.pause().stop().destroy();
    // chinaNotice changes the default locale, and this puts it back so later tests don't get that
    // notice.
    Locale.setDefault(Locale.US);
  }

  private MainActivity2 start() {
    // Destroying the earlier activity first makes a second start() in one test a relaunch over the
    // state the first launch left.
    if (controller != null) controller.pause().stop().destroy();
    controller = Robolectric.buildActivity(MainActivity2.class).setup();
    host.idle();
    return controller.get();
  }

  /**
   * Exact match only: a TextView counts when its whole text equals the string, and a view that is
   * not VISIBLE hides everything under it.
   */
  private static boolean shows(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) return false;
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
    if (!(view instanceof ViewGroup)) return false;
    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
      if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
    }
    return false;
  }

  private static boolean shows(Activity activity, String text) {
    return shows(activity.getWindow().getDecorView(), text);
  }

  /**
   * In VPN mode the click asks for consent through an activity for result. The test answers
   * RESULT_OK itself, then idles so the start command that follows reaches the service.
   */
  private Button connectVpn(MainActivity2 activity) {
    Button button = activity.findViewById(R.id.bx);
    button.performClick();
    Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
    shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
    host.idle();
    return button;
  }

  private Button connectProxy() {
    // Written before start() so the new activity reads proxy mode; in this mode the click needs no
    // consent step.
    DataStore.INSTANCE.getPublicStore().putString("serviceMode", "proxy");
    Button button = start().findViewById(R.id.bx);
    button.performClick();
    host.idle();
    return button;
  }

  @Test
  public void freshStartImportsBuiltInProfilesOnce() {
    MainActivity2 activity = start();
    assertTrue(shows(activity, "Local"));
    assertTrue(shows(activity, "127.0.0.1:8388"));
    assertTrue(shows(activity, app.getString(R.string.ef)));
    // Every banner page, the two padding pages included, holds its own ad view.
    assertEquals(12, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.ak)).getChildAt(0)).getChildCount());
    assertTrue(ShadowToast.showedToast(app.getString(R.string.er)));
    // A second launch must not import again, so the profile count stays at one.
    start();
    assertEquals(1, ProfileDao.INSTANCE.getAllProfiles().size());
  }

  @Test
  @Config(shadows = TunShadow.class)
  public void connectInVpnModeWithConsentThenDisconnect() {
    MainActivity2 activity = start();
    Button button = connectVpn(activity);
    // Both toasts appear: bo for connecting, then f2 once state 2, connected, is reached.
    assertTrue(ShadowToast.showedToast(app.getString(R.string.bo)));
    assertTrue(ShadowToast.showedToast(app.getString(R.string.f2)));
    assertEquals(app.getString(R.string.f2), button.getText().toString());
    assertEquals(2, activity.serviceState);
    // The notification names the profile and opens the main screen.
    NotificationManager notifications = app.getSystemService(NotificationManager.class);
    // The first notification posted is the one the service shows for the connection.
    Notification notification = shadowOf(notifications).getAllNotifications().get(0);
    assertEquals("Local", shadowOf(notification).getContentTitle());
    Intent open = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(MainActivity2.class.getName(), open.getComponent().getClassName());
    // Disconnecting closes the tun device.
    button.performClick();
    host.idle();
    assertTrue(ShadowToast.showedToast(app.getString(R.string.en)));
    // After stopping, the button reads connect again and is enabled, and the notification is
    // cancelled.
    assertEquals(app.getString(R.string.connect), button.getText().toString());
    assertTrue(button.isEnabled());
    assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
  }

  @Test
  public void connectWithoutTunShowsTheServiceMessage() {
    // Without TunShadow, establish() gives no interface. The service's message is shown in string
    // f3's format, and the state ends at 4, stopped.
    MainActivity2 activity = start();
    connectVpn(activity);
    assertTrue(shows(activity, String.format(app.getString(R.string.f3), "no VPN interface")));
    assertEquals(4, activity.serviceState);
    // Consent refused: nothing starts, and the permission snackbar shows.
    activity.findViewById(R.id.bx).performClick();
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
        Activity.RESULT_CANCELED, null);
    assertTrue(shows(activity, app.getString(R.string.f4)));
  }

  @Test
  public void connectInProxyMode() {
    Button button = connectProxy();
    assertEquals(2, controller.get().serviceState);
    assertEquals(app.getString(R.string.f2), button.getText().toString());
  }

  @Test
  public void trafficReachesTheFragmentInTheForeground() {
    // The counters are set before connecting, so 1000 bytes each way is the baseline and only
    // bytes after it count.
    ShadowTrafficStats.setTotalTxBytes(1000);
    ShadowTrafficStats.setTotalRxBytes(1000);
    connectProxy();
    ShadowTrafficStats.setTotalTxBytes(3048);
    ShadowTrafficStats.setTotalRxBytes(5096);
    // One second later the change is 2048 bytes up and 4096 down. Both rate and total show 2.05 kB
    // and 4.10 kB, so a kB here is 1000 bytes.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertTrue(shows(controller.get(), "↑ 2.05 kB/s ↓ 4.10 kB/s · ↑ 2.05 kB ↓ 4.10 kB"));
    // Back from the background, the first rate is the last second's bytes.
    controller.pause().stop();
    ShadowTrafficStats.setTotalTxBytes(5096);
    ShadowTrafficStats.setTotalRxBytes(7144);
    // Two seconds pass in the background. The totals move to 4096 up and 6144 down above the
    // baseline.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    ShadowTrafficStats.setTotalTxBytes(6120);
    ShadowTrafficStats.setTotalRxBytes(9192);
    controller.start().resume();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    // The totals 5120 and 8192 show as 5.12 kB and 8.19 kB. The rates 1024 and 2048 bytes, from
    // 6120 minus 5096 and 9192 minus 7144, are the last second only, not spread over the gap.
    assertTrue(shows(controller.get(), "↑ 1.02 kB/s ↓ 2.05 kB/s · ↑ 5.12 kB ↓ 8.19 kB"));
  }

  @Test
  public void serviceModeChangeAndBinderDeathReconnect() {
    connectProxy();
    MainActivity2 activity = controller.get();
    // Reset so the connected toast checked below can only come from the reconnect.
    ShadowToast.reset();
    // On reconnecting, the screen reads the service's state again.
    DataStore.INSTANCE.getPublicStore().putString("serviceMode", "vpn");
    // Idling lets the store change take effect. The f2 toast after the reset shows the screen read
    // state 2 from the service again.
    host.idle();
    assertTrue(ShadowToast.showedToast(app.getString(R.string.f2)));

    ShadowsocksConnection first = activity.getConnection();
    // Two processes of the app are listed: this one and a background one with pid 4242.
    ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo("a", android.os.Process.myPid(), null);
    ActivityManager.RunningAppProcessInfo bg = new ActivityManager.RunningAppProcessInfo("a:bg", 4242, null);
    shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(own, bg));
    // Simulates the service binder dying. The background process is killed and the activity gets a
    // new connection.
    activity.binderDied();
    host.idle();
    assertTrue(ShadowProcess.wasKilled(4242));
    assertNotSame(first, activity.getConnection());
    // The old connection must be unbound and the new one bound, so the screen never holds both.
    assertFalse(shadowOf(app).getBoundServiceConnections().contains(first));
    assertTrue(shadowOf(app).getBoundServiceConnections().contains(activity.getConnection()));
  }

  @Test
  public void updateDialogOnlyForANewerVersion() {
    // With 1 stored no update dialog shows. Raising it to 2 while the screen is up brings the au
    // dialog, so the screen keeps listening after its first read.
    FirebaseDatabase.getInstance().getReference("vsvpn2018").setValue(1L);
    start();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    FirebaseDatabase.getInstance().getReference("vsvpn2018").setValue(2L);
    ShadowLooper.idleMainLooper();
    assertEquals(app.getString(R.string.au), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
  }

  @Test
  public void chinaNotice() {
    // With the Chinese locale a notice dialog shows on start.
    Locale.setDefault(Locale.CHINA);
    SharedPreferences prefs = app.getSharedPreferences("s", Context.MODE_PRIVATE);
    MainActivity2 activity = start();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(activity.isFinishing());
    // The positive button finishes the activity and leaves cn reading true. Dismissing the notice
    // on the next launch writes cn false.
    assertTrue(prefs.getBoolean("cn", true));
    start();
    ShadowAlertDialog.getLatestAlertDialog().dismiss();
    ShadowLooper.idleMainLooper();
    assertFalse(prefs.getBoolean("cn", true));
  }

  @Test
  public void rateDialogOnTheNinthStartWithAPlayStore() {
    // With ot preset to 8 and the store package installed, the first launch here shows no rate
    // dialog and the second does.
    app.getSharedPreferences("s", Context.MODE_PRIVATE).edit().putInt("ot", 8).commit();
    PackageInfo store = new PackageInfo();
    store.packageName = "com.android.vending";
    shadowOf(app.getPackageManager()).installPackage(store);
    start();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    MainActivity2 activity = start();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    // The positive answer records PREF_RATED_KEY and opens the market details page of the app's
    // own package.
    assertTrue(app.getSharedPreferences("s", Context.MODE_PRIVATE).getBoolean(MainActivity2.PREF_RATED_KEY, false));
    assertEquals(Uri.parse("market://details?id=com.wxy.vpn2017"), shadowOf(activity).getNextStartedActivity().getData());
  }
}
