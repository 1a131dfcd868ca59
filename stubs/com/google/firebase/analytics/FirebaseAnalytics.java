// Stand-in for Firebase Analytics (Firebase can't be had here): events go nowhere.
package com.google.firebase.analytics;

import android.os.Bundle;

public final class FirebaseAnalytics {
  public static final class Event {
    public static final String SCREEN_VIEW = "screen_view";
  }

  public static final class Param {
    public static final String SCREEN_NAME = "screen_name";
    public static final String SCREEN_CLASS = "screen_class";
  }

  public void logEvent(String name, Bundle params) {}
}
