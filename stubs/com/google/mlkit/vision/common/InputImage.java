// Stand-in for ML Kit's input image (its model runs only on Android's native ABIs): the image copied to a temp file.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InputImage {
  private final File file;

  private InputImage(File file) {
    this.file = file;
  }

  public static InputImage fromFilePath(Context context, Uri imageUri) throws IOException {
    File file = File.createTempFile("input_image", null, context.getCacheDir());
    file.deleteOnExit();
    try (InputStream in = context.getContentResolver().openInputStream(imageUri);
        OutputStream out = new FileOutputStream(file)) {
      if (in == null) {
        throw new FileNotFoundException(imageUri.toString());
      }
      in.transferTo(out);
    }
    return new InputImage(file);
  }

  /** Stand-in only: where the recognizer reads the image. */
  public File getFile() {
    return file;
  }
}
