// Stand-in for FirebaseFirestoreException (Firebase can't be had here): the error a failed write reports.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
  /**
   * No error code here, unlike Firestore's exception, which has getCode().
   */
  public FirebaseFirestoreException(String message) {
    super(message);
  }
}
