// Stand-in for Firebase Authentication: a Google ID token (JWT) signs in its user.
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import java.util.*;
import org.json.JSONObject;

public class FirebaseAuth {
  private static final FirebaseAuth auth = new FirebaseAuth();
  /** Users by application, so that a later test's has none. */
  private final Map<Object, FirebaseUser> users = new WeakHashMap<>();

  public static FirebaseAuth getInstance() { return auth; }

  /** Null when signed out. */
  public FirebaseUser getCurrentUser() { return users.get(ActivityThread.currentApplication()); }

  /** Signs in the token's "name" and "picture"; fails without a well-formed token. */
  public Task<AuthResult> signInWithCredential(AuthCredential credential) {
    try {
      JSONObject c = new JSONObject(
          new String(Base64.getUrlDecoder().decode(credential.token.split("\\.")[1]), "UTF-8"));
      String photo = c.optString("picture", null);
      users.put(ActivityThread.currentApplication(),
          new FirebaseUser(c.optString("name", null), photo == null ? null : Uri.parse(photo)));
      return new Task<>(true);
    } catch (Exception e) {
      return new Task<>(false);
    }
  }
}
