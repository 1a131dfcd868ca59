// Stand-in for budiyev CodeScanner (not served; the camera is a device): frames come only through decodeFrame(Bitmap), decoded by ZXing.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps settings only in fields and runs no camera: frames arrive only through decodeFrame and are
 * decoded by ZXing on the calling thread, whereas the library decodes camera preview frames on its
 * own thread.
 */
public class CodeScanner {
  public static final int CAMERA_BACK = -1;

  private volatile int camera = CAMERA_BACK;
  private volatile List<BarcodeFormat> formats;
  private volatile AutoFocusMode autoFocusMode = AutoFocusMode.CONTINUOUS;
  private volatile ScanMode scanMode = ScanMode.CONTINUOUS;
  private volatile boolean autoFocusEnabled = true;
  private volatile boolean flashEnabled;
  private volatile DecodeCallback decodeCallback;
  private volatile ErrorCallback errorCallback;
  private volatile boolean previewActive;

  /**
   * Ignores both arguments.
   */
  public CodeScanner(Context context, CodeScannerView scannerView) {}

  /**
   * Stand-in entry for a camera frame: decodes it (only the set formats; all when unset) and hands a
   * hit to the decode callback on the calling thread, only while the preview runs and the scan mode
   * is not PREVIEW.
   */
  public void decodeFrame(Bitmap frame) {
    if (!previewActive || scanMode == ScanMode.PREVIEW) {
      return;
    }
    int width = frame.getWidth();
    int height = frame.getHeight();
    int[] pixels = new int[width * height];
    frame.getPixels(pixels, 0, width, 0, 0, width, height);
    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    if (formats != null) {
      hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    }
    Result result;
    try {
      BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
      result = new MultiFormatReader().decode(bitmap, hints);
    } catch (ReaderException e) {
      // A frame without a readable code is dropped; this stub never calls the error callback.
      return;
    }
    DecodeCallback callback = decodeCallback;
    if (callback != null) {
      callback.onDecoded(result);
    }
  }

  /**
   * Only sets a flag; no camera opens.
   */
  public void startPreview() {
    previewActive = true;
  }

  public void stopPreview() {
    previewActive = false;
  }

  public void releaseResources() {
    previewActive = false;
  }

  public int getCamera() {
    return camera;
  }

  public void setCamera(int camera) {
    this.camera = camera;
  }

  public List<BarcodeFormat> getFormats() {
    return formats;
  }

  public void setFormats(List<BarcodeFormat> formats) {
    this.formats = formats;
  }

  public AutoFocusMode getAutoFocusMode() {
    return autoFocusMode;
  }

  public void setAutoFocusMode(AutoFocusMode autoFocusMode) {
    this.autoFocusMode = autoFocusMode;
  }

  public ScanMode getScanMode() {
    return scanMode;
  }

  public void setScanMode(ScanMode scanMode) {
    this.scanMode = scanMode;
  }

  public boolean isAutoFocusEnabled() {
    return autoFocusEnabled;
  }

  public void setAutoFocusEnabled(boolean autoFocusEnabled) {
    this.autoFocusEnabled = autoFocusEnabled;
  }

  public boolean isFlashEnabled() {
    return flashEnabled;
  }

  public void setFlashEnabled(boolean flashEnabled) {
    this.flashEnabled = flashEnabled;
  }

  public DecodeCallback getDecodeCallback() {
    return decodeCallback;
  }

  public void setDecodeCallback(DecodeCallback decodeCallback) {
    this.decodeCallback = decodeCallback;
  }

  public ErrorCallback getErrorCallback() {
    return errorCallback;
  }

  public void setErrorCallback(ErrorCallback errorCallback) {
    this.errorCallback = errorCallback;
  }
}
