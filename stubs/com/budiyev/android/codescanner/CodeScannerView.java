// Stand-in for budiyev CodeScanner's preview view (not served; the camera is a device): an empty frame.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {
  public CodeScannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
