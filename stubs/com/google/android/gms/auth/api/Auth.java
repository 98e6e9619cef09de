// Stand-in for Play services' Auth: Google sign-in, whose screen returns the ID token as extra "idToken".
package com.google.android.gms.auth.api;

import android.content.Intent;
import com.google.android.gms.auth.api.signin.*;
import com.google.android.gms.common.api.GoogleApiClient;

public class Auth {
  /** The sign-in Api. */
  public static final Object O00000oO = new Object();
  public static final SignInApi O0000OOo = new SignInApi();

  /** The sign-in screen's intent; its result, a success when the data carries a token. */
  public static class SignInApi {
    public Intent O000000o(GoogleApiClient c) { return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN"); }

    public GoogleSignInResult O000000o(Intent data) {
      String token = data == null ? null : data.getStringExtra("idToken");
      return new GoogleSignInResult(token == null ? null : new GoogleSignInAccount(token));
    }
  }
}
