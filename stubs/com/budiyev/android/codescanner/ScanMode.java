// Stand-in for budiyev CodeScanner's scan mode (not served): PREVIEW shows frames without decoding them.
package com.budiyev.android.codescanner;

public enum ScanMode {
  /**
   * No SINGLE here, unlike the library.
   */
  CONTINUOUS,
  PREVIEW
}
