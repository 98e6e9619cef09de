// Stand-in for Play services' GoogleSignInResult: success, and the account (null on failure).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
  private final GoogleSignInAccount account;

  public GoogleSignInResult(GoogleSignInAccount account) { this.account = account; }
  public boolean isSuccess() { return account != null; }
  public GoogleSignInAccount getSignInAccount() { return account; }
}
