// Stand-in for uCrop (not served): starts UCropActivity, which keeps the whole image; the options are accepted and ignored.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import com.yalantis.ucrop.model.AspectRatio;

public class UCrop {
  public static final int REQUEST_CROP = 69;
  public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
  public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

  private final Uri source;
  private final Uri destination;

  private UCrop(Uri source, Uri destination) {
    this.source = source;
    this.destination = destination;
  }

  public static UCrop of(Uri source, Uri destination) {
    return new UCrop(source, destination);
  }

  public UCrop withOptions(Options options) {
    return this;
  }

  @SuppressWarnings("deprecation")
  public void start(Context context, Fragment fragment) {
    // Only the two URIs go in the intent; uCrop's own intent also bundles the crop options.
    Intent intent = new Intent(context, UCropActivity.class)
        .putExtra(EXTRA_INPUT_URI, source)
        .putExtra(EXTRA_OUTPUT_URI, destination);
    fragment.startActivityForResult(intent, REQUEST_CROP);
  }

  public static Uri getOutput(Intent intent) {
    return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
  }

  public static class Options {
    public void setStatusBarColor(int color) {}

    public void setActiveControlsWidgetColor(int color) {}

    public void setToolbarWidgetColor(int color) {}

    public void setToolbarColor(int color) {}

    public void setToolbarTitle(String text) {}

    public void setFreeStyleCropEnabled(boolean enabled) {}

    public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatio) {}
  }
}
