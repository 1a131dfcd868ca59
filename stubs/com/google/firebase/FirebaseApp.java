// Stand-in for FirebaseApp (Firebase can't be had here): remembers the application context the other stand-ins keep their data under.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
  private static FirebaseApp instance;
  private final Context context;

  private FirebaseApp(Context context) {
    this.context = context;
  }

  /** A new application context (a new Robolectric test) gives a new app, so the stand-ins reload from it. */
  public static synchronized FirebaseApp initializeApp(Context context) {
    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    if (instance == null || instance.context != app) {
      instance = new FirebaseApp(app);
    }
    return instance;
  }

  public static synchronized FirebaseApp getInstance() {
    if (instance == null) {
      throw new IllegalStateException("Default FirebaseApp is not initialized");
    }
    return instance;
  }

  public Context getApplicationContext() {
    return context;
  }
}
