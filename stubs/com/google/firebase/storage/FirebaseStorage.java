// Stand-in for Firebase Storage (its servers can't be had here): objects kept as files under the app's filesDir.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;
import java.io.File;

public class FirebaseStorage {
  private static final FirebaseStorage INSTANCE = new FirebaseStorage();

  public static FirebaseStorage getInstance() {
    return INSTANCE;
  }

  public StorageReference getReference() {
    return new StorageReference("");
  }

  public static File root() {
    return new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "storage-standin");
  }
}
