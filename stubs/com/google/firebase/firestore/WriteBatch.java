// Stand-in for Firestore's WriteBatch (Firebase can't be had here): writes applied all together or not at all.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
  enum Kind { SET, MERGE, UPDATE, DELETE }

  record Write(String path, Kind kind, Map<String, Object> data) {}

  private final List<Write> writes = new ArrayList<>();

  @SuppressWarnings("unchecked")
  private WriteBatch add(DocumentReference ref, Kind kind, Object data) {
    // Encoded now, so later changes to the caller's object do not reach the batch.
    writes.add(new Write(ref.path, kind, (Map<String, Object>) CustomClassMapper.encode(data)));
    return this;
  }

  public WriteBatch set(DocumentReference documentRef, Object data) {
    return add(documentRef, Kind.SET, data);
  }

  public WriteBatch set(DocumentReference documentRef, Object data, SetOptions options) {
    return add(documentRef, Kind.MERGE, data);
  }

  public WriteBatch update(DocumentReference documentRef, Map<String, Object> data) {
    return add(documentRef, Kind.UPDATE, data);
  }

  public WriteBatch delete(DocumentReference documentRef) {
    return add(documentRef, Kind.DELETE, null);
  }

  /**
   * Can be committed again here; Firestore throws once a batch was committed.
   */
  public Task<Void> commit() {
    return FirebaseFirestore.commit(writes);
  }
}
