// Stand-in for Storage's UploadTask (Firebase can't be had here): an upload that has already finished when it is returned.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
  UploadTask(Task<TaskSnapshot> task) {
    super(task);
  }

  /** Called once, at once, with the whole size (only if the upload succeeded). */
  public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
    if (isSuccessful()) listener.onProgress(getResult());
    return this;
  }

  public static class TaskSnapshot {
    private final StorageMetadata metadata;

    TaskSnapshot(StorageMetadata metadata) {
      this.metadata = metadata;
    }

    public long getBytesTransferred() {
      return metadata.getSizeBytes();
    }

    public long getTotalByteCount() {
      return metadata.getSizeBytes();
    }

    public StorageMetadata getMetadata() {
      return metadata;
    }
  }
}
