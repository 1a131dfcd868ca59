// Stand-in for Storage's StorageReference (Firebase can't be had here): one object path, stored at filesDir/storage-standin/<path>.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.StandInBackend;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
  private final String path;

  StorageReference(String path) {
    this.path = path;
  }

  public StorageReference child(String pathString) {
    String joined = (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", "");
    return new StorageReference(joined);
  }

  private File file() {
    return new File(FirebaseStorage.root(), path);
  }

  /**
   * Copies the whole file on the calling thread and returns an already finished task, whereas
   * Firebase uploads in the background; failures come back as plain exceptions, not
   * StorageException.
   */
  public UploadTask putFile(Uri uri, StorageMetadata metadata) {
    TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
    try {
      if (path.isEmpty()) throw new IllegalArgumentException("Cannot upload to the storage root");
      File file = file();
      file.getParentFile().mkdirs();
      try (InputStream in = FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri)) {
        if (in == null) throw new FileNotFoundException(uri.toString());
        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      // The first path segment is the user id (paths are "<uid>/<group>/<item>/<name>").
      String uid = path.split("/")[0];
      StandInBackend.onStorageWrite(uid, size(new File(FirebaseStorage.root(), uid)));
      source.setResult(new UploadTask.TaskSnapshot(metadata.withSize(file.length())));
    } catch (Exception e) {
      source.setException(e);
    }
    return new UploadTask(source.getTask());
  }

  public FileDownloadTask getFile(File destinationFile) {
    TaskCompletionSource<FileDownloadTask.TaskSnapshot> source = new TaskCompletionSource<>();
    try {
      // A missing object fails with FileNotFoundException here, where Firebase gives a
      // StorageException.
      if (!file().isFile()) throw new FileNotFoundException("Object does not exist at location: " + path);
      destinationFile.getParentFile().mkdirs();
      Files.copy(file().toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
      source.setResult(new FileDownloadTask.TaskSnapshot());
    } catch (Exception e) {
      source.setException(e);
    }
    return new FileDownloadTask(source.getTask());
  }

  private static long size(File f) {
    long total = f.isFile() ? f.length() : 0;
    File[] children = f.listFiles();
    if (children != null) {
      for (File c : children) total += size(c);
    }
    return total;
  }
}
