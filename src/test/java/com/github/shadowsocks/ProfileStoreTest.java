package com.github.shadowsocks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Process;
import com.github.shadowsocks.bg.ProcessManager;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.ProfileDao;
import com.github.shadowsocks.preference.DataStore;
import com.github.shadowsocks.preference.OnPreferenceDataStoreChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ProfileStoreTest {
  @Test
  public void queryReadsBothLinkFormsAndSkipsJunk() {
    // YWVzLTEyOC1nY206cHc6eEBhLnRlc3Q6ODM4OA== = aes-128-gcm:pw:x@a.test:8388; YmY6cA = bf:p
    List<Profile> ps = Profile.ProfileQuery.query("ss://YWVzLTEyOC1nY206cHc6eEBhLnRlc3Q6ODM4OA==#My%20One\n"
        + "ss://!!!#junk\nss://YmY6cA@h.example:443#B");
    // The middle link can't be decoded, so it is skipped rather than raising an error. The other
    // two cover a fully encoded link and one with only the method and password encoded.
    assertEquals(2, ps.size());
    Profile a = ps.get(0), b = ps.get(1);
    // The password keeps its colon, so only the first colon splits method from password. The
    // fragment is URL-decoded into the name, with %20 becoming a space.
    assertEquals(Arrays.asList("My One", "a.test", 8388, "pw:x", "aes-128-gcm"),
        Arrays.asList(a.name, a.host, a.remotePort, a.password, a.method));
    assertEquals(Arrays.asList("B", "h.example", 443, "p", "bf"),
        Arrays.asList(b.name, b.host, b.remotePort, b.password, b.method));
  }

  @Test
  public void daoInsertsReadsSelectsAndRejectsDuplicateIds() throws SQLException {
    ProfileDao dao = ProfileDao.INSTANCE;
    // In an empty database no profile is selected.
    assertNull(dao.getSelectedProfile());
    Profile a = new Profile(), b = new Profile();
    a.host = "a";
    b.host = "b";
    dao.insert(a);
    dao.insert(b);
    assertEquals("b", dao.getProfile(b.id).host);
    assertEquals(Arrays.asList(a.id, b.id), Arrays.asList(dao.getAllProfiles().get(0).id, dao.getAllProfiles().get(1).id));
    // Before any setProfileId, the selected profile is a, the first row inserted.
    assertEquals(a.id, dao.getSelectedProfile().id);
    DataStore.INSTANCE.setProfileId(b.id);
    assertEquals(b.id, dao.getSelectedProfile().id);
    // Inserting b again with its id already assigned throws SQLException instead of overwriting
    // the row.
    assertThrows(SQLException.class, () -> dao.insert(b));
  }

  @Test
  public void storeWriteTellsRegisteredListenersOnly() {
    List<String> keys = new ArrayList<>();
    OnPreferenceDataStoreChangeListener l = (store, key) -> keys.add(key);
    DataStore.PublicStore store = DataStore.INSTANCE.getPublicStore();
    store.registerChangeListener(l);
    store.putString("serviceMode", "proxy");
    // The value written through the public store reads back through getServiceMode.
    assertEquals("proxy", DataStore.INSTANCE.getServiceMode());
    store.unregisterChangeListener(l);
    store.putString("serviceMode", "vpn");
    // Only the write made while the listener was registered is recorded, so keys holds one entry.
    assertEquals(Arrays.asList("serviceMode"), keys);
  }

  @Test
  public void killAllSparesOwnProcess() {
    List<RunningAppProcessInfo> ps = new ArrayList<>();
    // This process's own pid and 4242 are listed as running. killAll must kill 4242 and leave this
    // process alone.
    for (int pid : new int[] {Process.myPid(), 4242}) ps.add(new RunningAppProcessInfo("p", pid, null));
    shadowOf(App.app.getSystemService(ActivityManager.class)).setProcesses(ps);
    ProcessManager.Killer.killAll();
    assertTrue(ShadowProcess.wasKilled(4242));
    assertFalse(ShadowProcess.wasKilled(Process.myPid()));
  }
}
