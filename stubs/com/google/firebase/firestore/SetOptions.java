// Stand-in for Firestore's SetOptions (Firebase can't be had here): only merge(), which merges top-level keys.
package com.google.firebase.firestore;

public final class SetOptions {
  private static final SetOptions MERGE = new SetOptions();

  private SetOptions() {}

  public static SetOptions merge() {
    return MERGE;
  }
}
