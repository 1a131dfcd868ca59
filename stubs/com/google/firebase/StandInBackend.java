// Stand-in for the app's server-side functions (they can't be had here): item count and storage size (the app writes the user document itself at first sign-in).
package com.google.firebase;

import com.google.firebase.firestore.AggregateSource;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.Collection;
import java.util.Collections;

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
}
