// Stand-in for uCrop's crop screen (not served): copies the source image whole to the destination and returns it.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Uri source = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
    Uri destination = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
    try (InputStream in = getContentResolver().openInputStream(source);
        OutputStream out = getContentResolver().openOutputStream(destination)) {
      in.transferTo(out);
      setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
    } catch (IOException | RuntimeException e) {
      // A failure gives RESULT_CANCELED here, where uCrop reports UCrop.RESULT_ERROR with the
      // error attached.
      setResult(RESULT_CANCELED);
    }
    finish();
  }
}
