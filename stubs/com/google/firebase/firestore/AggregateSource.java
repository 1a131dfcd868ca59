// Stand-in for Firestore's AggregateSource (Firebase can't be had here): counts always come from the local store.
package com.google.firebase.firestore;

public enum AggregateSource {
  SERVER
}
