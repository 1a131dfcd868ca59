// Stand-in for Storage's OnProgressListener (Firebase can't be had here).
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
  void onProgress(ProgressT snapshot);
}
