// Stand-in for Firebase's AuthCredential: an ID token.
package com.google.firebase.auth;

public class AuthCredential {
  final String token;

  AuthCredential(String token) { this.token = token; }
}
