package com.github.shadowsocks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.github.shadowsocks.bg.VpnService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the host's part for the launcher and the tests: builds the background service, hands its
 * binder to binds, and delivers the service's start commands as Android would.
 */
final class Host {
  final ServiceController<VpnService> service = Robolectric.buildService(VpnService.class).create();
  private final Application app = RuntimeEnvironment.getApplication();
  private int startId;

  Host() {
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VpnService.class),
        service.get().onBind(new Intent(app, VpnService.class)));
  }

  /** Lets the main looper run, delivering each start command on the way. */
  void idle() {
    ShadowLooper.idleMainLooper();
    for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
      // Robolectric records a bind as a start too; Android doesn't start a service for a bind.
      if (VpnService.BIND.equals(intent.getAction())) continue;
      service.withIntent(intent).startCommand(0, ++startId);
      ShadowLooper.idleMainLooper();
    }
  }
}
