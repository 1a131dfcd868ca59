// Stand-in for Firebase Auth's AuthCredential (a sign-in service; no real accounts): a provider id and the token it gave.
package com.google.firebase.auth;

public class AuthCredential {
  private final String provider;
  final String idToken;

  AuthCredential(String provider, String idToken) {
    this.provider = provider;
    this.idToken = idToken;
  }

  public String getProvider() {
    return provider;
  }
}
