// Stand-in for ML Kit text recognition's entry point (its model runs only on Android's native ABIs).
package com.google.mlkit.vision.text;

public final class TextRecognition {
  private TextRecognition() {}

  public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
    return new TextRecognizer();
  }
}
