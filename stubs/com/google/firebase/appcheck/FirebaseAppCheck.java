// Stand-in for Firebase App Check (Firebase can't be had here): installing a provider does nothing.
package com.google.firebase.appcheck;

public class FirebaseAppCheck {
  private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

  public static FirebaseAppCheck getInstance() {
    return INSTANCE;
  }

  public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {}
}
