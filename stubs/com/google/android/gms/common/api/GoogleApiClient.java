// Stand-in for Play services' GoogleApiClient; it never fails here.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.common.ConnectionResult;

/**
 * The Builder ignores all its arguments, including the activity to auto-manage.
 */
public class GoogleApiClient {
  public static class Builder {
    public Builder(Context context) {}
    public Builder enableAutoManage(Activity activity, OnConnectionFailedListener l) { return this; }
    public Builder addApi(Object api, Object options) { return this; }
    public GoogleApiClient build() { return new GoogleApiClient(); }
  }

  public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
  }
}
