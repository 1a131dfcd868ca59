// Stand-in for ML Kit's text recognizer (its model runs only on Android's native ABIs): runs Debian's tesseract on the image.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class TextRecognizer {
  TextRecognizer() {}

  /** Fails the task when tesseract can't be run or exits with an error. */
  public Task<Text> process(InputImage image) {
    TaskCompletionSource<Text> source = new TaskCompletionSource<>();
    new Thread(() -> {
      try {
        Process process = new ProcessBuilder("tesseract", image.getFile().getPath(), "stdout")
            .redirectError(ProcessBuilder.Redirect.INHERIT)
            .start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int exit = process.waitFor();
        if (exit != 0) {
          throw new IOException("tesseract exited with " + exit);
        }
        source.setResult(new Text(output));
      } catch (Exception e) {
        source.setException(e);
      }
    }).start();
    return source.getTask();
  }
}
