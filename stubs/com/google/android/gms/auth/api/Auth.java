// Stand-in for Play services' Auth: Google sign-in, whose screen returns the ID token as extra "idToken".
package com.google.android.gms.auth.api;

import android.content.Intent;
import com.google.android.gms.auth.api.signin.*;
import com.google.android.gms.common.api.GoogleApiClient;

public class Auth {
  public static final Object GOOGLE_SIGN_IN_API = new Object();
  public static final SignInApi GoogleSignInApi = new SignInApi();

  /** The sign-in screen's intent; its result, a success when the data carries a token. */
  public static class SignInApi {
    public Intent getSignInIntent(GoogleApiClient c) { return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN"); }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
      String token = data == null ? null : data.getStringExtra("idToken");
      return new GoogleSignInResult(token == null ? null : new GoogleSignInAccount(token));
    }
  }
}
