// Stand-in for Firestore's EventListener (Firebase can't be had here): receives snapshots on the main thread.
package com.google.firebase.firestore;

public interface EventListener<T> {
  void onEvent(T value, FirebaseFirestoreException error);
}
