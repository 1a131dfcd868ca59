// Stand-in for Firebase Auth's GoogleAuthProvider (a sign-in service; no real accounts): the Google Sign-In stand-in's idToken is the account's e-mail.
package com.google.firebase.auth;

public class GoogleAuthProvider {
  public static AuthCredential getCredential(String idToken, String accessToken) {
    // accessToken is ignored here.
    return new AuthCredential("google.com", idToken);
  }
}
