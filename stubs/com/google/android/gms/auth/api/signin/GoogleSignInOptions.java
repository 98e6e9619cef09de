// Stand-in for Play services' GoogleSignInOptions; the options change nothing here.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
  public static final GoogleSignInOptions O00000oo = new GoogleSignInOptions();

  /** Builder: ID token, email, build. */
  public static class Builder {
    public Builder(GoogleSignInOptions options) {}
    public Builder O000000o(String serverClientId) { return this; }
    public Builder O00000Oo() { return this; }
    public GoogleSignInOptions O00000o() { return O00000oo; }
  }
}
