// Stand-in for the app's server-side functions (they can't be had here): item count, storage size and removal of a deleted account's data (the app writes the user document itself at first sign-in).
package com.google.firebase;

import com.google.firebase.firestore.AggregateSource;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.google.firebase.storage.FirebaseStorage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.stream.Stream;

public final class StandInBackend {
  private StandInBackend() {}

  /** After every Firestore write: itemCounts/<uid> = {count} for each user whose items/<uid>/values changed. */
  public static void onFirestoreWrite(Collection<String> paths) {
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    for (String path : paths) {
      String[] p = path.split("/");
      if (p.length != 4 || !p[0].equals("items") || !p[2].equals("values")) continue;
      long count = db.collection("items").document(p[1]).collection("values")
          .count().get(AggregateSource.SERVER).getResult().getCount();
      db.collection("itemCounts").document(p[1]).set(Collections.singletonMap("count", count));
    }
  }

  /** After every Storage upload or delete: userStorage/<uid> = {storageSize: bytes stored under <uid>/}. */
  public static void onStorageWrite(String uid, long totalBytes) {
    FirebaseFirestore.getInstance().collection("userStorage").document(uid)
        .set(Collections.singletonMap("storageSize", totalBytes));
  }

  /**
   * After an account is deleted: every document under <key>/<uid>/values, the documents keyed by the uid
   * (feedback, sent to the makers, stays) and the user's Storage folder.
   */
  public static void onUserDeleted(String uid) {
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    WriteBatch values = db.batch();
    for (String key : new String[] {"scratchPad", "groups", "binGroups", "tags", "devices", "items", "binItems"}) {
      CollectionReference collection = db.collection(key).document(uid).collection("values");
      for (DocumentSnapshot doc : collection.get().getResult().getDocuments()) {
        values.delete(collection.document(doc.getId()));
      }
    }
    values.commit();
    // After the items, whose removal rewrites the item count.
    WriteBatch keyed = db.batch();
    for (String key : new String[] {"users", "itemCounts", "userStorage", "pushGroups"}) {
      keyed.delete(db.collection(key).document(uid));
    }
    keyed.commit();
    File folder = new File(FirebaseStorage.root(), uid);
    if (folder.exists()) {
      try (Stream<Path> files = Files.walk(folder.toPath())) {
        files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }
}
