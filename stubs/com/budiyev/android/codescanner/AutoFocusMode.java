// Stand-in for budiyev CodeScanner's auto-focus mode (not served).
package com.budiyev.android.codescanner;

public enum AutoFocusMode {
  /**
   * Only CONTINUOUS here; the library also has SAFE.
   */
  CONTINUOUS
}
