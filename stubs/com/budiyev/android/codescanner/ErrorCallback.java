// Stand-in for budiyev CodeScanner's error callback (not served); the stand-in never reports errors.
package com.budiyev.android.codescanner;

public interface ErrorCallback {
  void onError(Throwable error);
}
