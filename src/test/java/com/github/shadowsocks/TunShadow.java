package com.github.shadowsocks;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's side of the tun device: establish() gives a pipe's descriptor. */
@Implements(VpnService.Builder.class)
public class TunShadow {
  @Implementation
  protected ParcelFileDescriptor establish() throws IOException {
    return ParcelFileDescriptor.createPipe()[0];
  }
}
