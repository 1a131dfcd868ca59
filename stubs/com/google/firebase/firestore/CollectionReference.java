// Stand-in for Firestore's CollectionReference (Firebase can't be had here): a query over the documents directly under a path.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
  CollectionReference(String path) {
    super(path);
  }

  public DocumentReference document(String documentPath) {
    return new DocumentReference(path + "/" + documentPath);
  }
}
