// Stand-in for Firestore's QuerySnapshot (Firebase can't be had here): the documents a query matched, in query order.
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnapshot {
  private final List<DocumentSnapshot> documents;

  QuerySnapshot(List<DocumentSnapshot> documents) {
    this.documents = documents;
  }

  public List<DocumentSnapshot> getDocuments() {
    return documents;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof QuerySnapshot && documents.equals(((QuerySnapshot) o).documents);
  }

  @Override
  public int hashCode() {
    return documents.hashCode();
  }
}
