/*
 * Tests AppActivity, which lists entries from the Firebase app node in a grid and opens each
 * entry's store page. open() writes entries k1 to kN, each with a pkg child, then builds the
 * activity and idles so the database read has arrived. The tests cover the grid and its links with
 * and without a store app, an empty node and a failing read, a tap while the keyguard is locked,
 * and the main screen's menu entry.
 */
package com.github.shadowsocks.wxy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.view.*;
import android.widget.*;

import com.github.shadowsocks.MainActivity2;
import com.google.firebase.database.FirebaseDatabase;
import com.wxy.vpn2017.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void reset() {
    // Clearing the root removes entries from earlier tests, so open(n) gives exactly n.
    FirebaseDatabase.getInstance().getReference().setValue(null);
  }

  private AppActivity open(int apps) {
    for (int i = 1; i <= apps; i++) {
      FirebaseDatabase.getInstance().getReference("app").child("k" + i)
          .setValue(Collections.singletonMap("pkg", "p" + i));
    }
    AppActivity a = Robolectric.buildActivity(AppActivity.class).setup().get();
    // Idling lets the database listener deliver before the test reads the grid.
    ShadowLooper.idleMainLooper();
    return a;
  }

  private static View cell(Activity a, int i) {
    // The first child of e3 holds the cells, in entry order.
    return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.e3)).getChildAt(0)).getChildAt(i);
  }

  private Intent tap(Activity a, int i) {
    cell(a, i).performClick();
    // Null when the tap started no activity.
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void listsAppsAndOpensTheirStorePage() {
    AppActivity a = open(3);
    ViewGroup grid = (ViewGroup) ((ViewGroup) a.findViewById(R.id.e3)).getChildAt(0);
    assertEquals(3, grid.getChildCount());
    // Every banner page, the two padding pages included, holds its own ad view.
    assertEquals(12, ((ViewGroup) ((ViewGroup) a.findViewById(R.id.ak)).getChildAt(0)).getChildCount());
    for (int i = 0; i < 3; i++) {
      // Each cell's label is the entry's key, k1 first.
      assertEquals("k" + (i + 1), ((TextView) cell(a, i).findViewById(R.id.g2)).getText().toString());
    }
    Intent web = tap(a, 0);
    assertEquals(Intent.ACTION_VIEW, web.getAction());
    // Without a store app installed, the tap opens the web details URL for the entry's pkg.
    assertEquals("https://play.google.com/store/apps/details?id=p1", web.getDataString());

    ShadowPackageManager pm = shadowOf(app.getPackageManager());
    PackageInfo store = new PackageInfo();
    store.packageName = "com.android.vending";
    pm.installPackage(store);
    ComponentName main = new ComponentName("com.android.vending", "Main");
    pm.addActivityIfNotPresent(main);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    // With the store package present and holding a MAIN/LAUNCHER activity, the next tap opens a
    // market URI aimed at the store's URL handler activity.
    pm.addIntentFilterForActivity(main, filter);
    Intent market = tap(a, 1);
    assertEquals(new ComponentName("com.android.vending",
        "com.google.android.finsky.activities.LaunchUrlHandlerActivity"), market.getComponent());
    assertEquals("market://details?id=p2", market.getDataString());
  }

  @Test
  public void emptyNodeAndErrorToasts() throws Exception {
    open(0);
    // An empty node gives the No data toast.
    assertEquals("No data", ShadowToast.getTextOfLatestToast());
    File bad = File.createTempFile("bad", ".json");
    bad.deleteOnExit();
    Files.writeString(bad.toPath(), "{");
    // The property points the database at a file holding a lone brace, so the read fails. finally
    // clears it so later tests read normally.
    System.setProperty("firebase.database.file", bad.getPath());
    try {
      AppActivity a = open(0);
      assertEquals("error", ShadowToast.getTextOfLatestToast());
      // On a failed read, the error toast shows and the dw view is gone.
      assertEquals(View.GONE, a.findViewById(R.id.dw).getVisibility());
    } finally {
      System.clearProperty("firebase.database.file");
    }
  }

  @Test
  public void lockedTapDoesNothingAndAdItemIsConsumed() {
    AppActivity a = open(1);
    shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
    // With the keyguard locked, a tap starts nothing.
    assertNull(tap(a, 0));
    MenuItem ad = ((Toolbar) a.findViewById(R.id.fs)).getMenu().findItem(R.id.d5);
    // The d5 menu item is handled, so onOptionsItemSelected returns true.
    assertTrue(a.onOptionsItemSelected(ad));
  }

  @Test
  public void mainScreenMenuOpensApps() {
    Activity main = Robolectric.buildActivity(MainActivity2.class).setup().get();
    ShadowLooper.idleMainLooper();
    Toolbar toolbar = main.findViewById(R.id.toolbar);
    // The toolbar's apps item starts AppActivity.
    assertTrue(toolbar.getMenu().performIdentifierAction(R.id.apps, 0));
    assertEquals(AppActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }
}
