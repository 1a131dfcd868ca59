// Stand-in for Firestore's FieldValue (Firebase can't be had here): only the delete() sentinel.
package com.google.firebase.firestore;

public final class FieldValue {
  static final FieldValue DELETE = new FieldValue();

  private FieldValue() {}

  public static FieldValue delete() {
    return DELETE;
  }
}
