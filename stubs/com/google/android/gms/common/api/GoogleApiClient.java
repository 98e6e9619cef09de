// Stand-in for Play services' GoogleApiClient; it never fails here.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
  public static class Builder {
    public Builder(Context context) {}
    public Builder O000000o(Activity activity, OnConnectionFailedListener l) { return this; }
    public Builder O000000o(Object api, Object options) { return this; }
    public GoogleApiClient O00000Oo() { return new GoogleApiClient(); }
  }

  public interface OnConnectionFailedListener {
    void O000000o(ConnectionResult result);
  }
}
