// Stand-in for Firestore's AggregateQuerySnapshot (Firebase can't be had here): the count of a query.
package com.google.firebase.firestore;

public class AggregateQuerySnapshot {
  private final long count;

  AggregateQuerySnapshot(long count) {
    this.count = count;
  }

  public long getCount() {
    return count;
  }
}
