// Stand-in for Storage's FileDownloadTask (Firebase can't be had here): a download that has already finished when it is returned.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
  FileDownloadTask(Task<TaskSnapshot> task) {
    super(task);
  }

  public static class TaskSnapshot {}
}
