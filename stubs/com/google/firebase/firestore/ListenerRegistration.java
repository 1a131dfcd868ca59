// Stand-in for Firestore's ListenerRegistration (Firebase can't be had here): stops a snapshot listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
  void remove();
}
