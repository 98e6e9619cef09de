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

  public String getDisplayName() { return name; }
  public Uri getPhotoUrl() { return photo; }
}
