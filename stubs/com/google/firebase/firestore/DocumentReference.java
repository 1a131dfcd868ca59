// Stand-in for Firestore's DocumentReference (Firebase can't be had here): reads, writes and listens to one document path.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Map;

public class DocumentReference {
  final String path;

  DocumentReference(String path) {
    this.path = path;
  }

  public String getId() {
    return path.substring(path.lastIndexOf('/') + 1);
  }

  public String getPath() {
    return path;
  }

  public CollectionReference collection(String collectionPath) {
    return new CollectionReference(path + "/" + collectionPath);
  }

  public Task<Void> set(Object data) {
    return new WriteBatch().set(this, data).commit();
  }

  public Task<Void> set(Object data, SetOptions options) {
    return new WriteBatch().set(this, data, options).commit();
  }

  public Task<Void> update(Map<String, Object> data) {
    return new WriteBatch().update(this, data).commit();
  }

  public Task<Void> delete() {
    return new WriteBatch().delete(this).commit();
  }

  /**
   * The task is already complete when returned, read from the in-memory store, whereas Firestore's
   * get() completes later, once its cache or server answers.
   */
  public Task<DocumentSnapshot> get() {
    return Tasks.forResult(FirebaseFirestore.read(path));
  }

  public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
    return FirebaseFirestore.listen(null, this, listener);
  }
}
