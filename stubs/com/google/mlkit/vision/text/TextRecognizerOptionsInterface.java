// Stand-in for ML Kit's recognizer options type (its model runs only on Android's native ABIs).
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {}
