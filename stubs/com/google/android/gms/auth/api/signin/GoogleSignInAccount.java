// Stand-in for Google Sign-In's account (a sign-in service): the id token is the e-mail, from which the Auth stand-in derives the user.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {
  private final String email;
  private final String givenName;
  private final String familyName;
  private final String displayName;

  GoogleSignInAccount(String email, String givenName, String familyName, String displayName) {
    this.email = email;
    this.givenName = givenName;
    this.familyName = familyName;
    this.displayName = displayName;
  }

  /**
   * Given even without requestIdToken, where the library gives null.
   */
  public String getIdToken() {
    return email;
  }

  public String getEmail() {
    return email;
  }

  public String getGivenName() {
    return givenName;
  }

  public String getFamilyName() {
    return familyName;
  }

  public String getDisplayName() {
    return displayName;
  }
}
