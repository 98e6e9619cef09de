// Stand-in for Firebase's FirebaseUser: display name and photo (or null).
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
  private final String name;
  private final Uri photo;

  FirebaseUser(String name, Uri photo) {
    this.name = name;
    this.photo = photo;
  }

  public String O0000O0o() { return name; }
  public Uri O0000OOo() { return photo; }
}
