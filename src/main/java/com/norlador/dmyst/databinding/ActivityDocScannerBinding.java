/*
 * Wraps an inflated activity_doc_scanner view tree and exposes its two buttons as typed fields.
 * Callers either inflate the layout through inflate, which then calls bind, or hand an existing
 * root straight to bind. bind looks up each required child by id and builds the binding only when
 * all are found; otherwise it throws, naming the first missing id.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

/**
 * Binding for activity_doc_scanner, the capture-or-choose content of the crop tool.
 */
public final class ActivityDocScannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCapture;

  @NonNull
  public final Button btnChoose;

  private ActivityDocScannerBinding(@NonNull LinearLayout rootView, @NonNull Button btnCapture,
      @NonNull Button btnChoose) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.btnChoose = btnChoose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach false, so the result is a detached tree that the caller
    // must add to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_doc_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocScannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnCapture;
      Button btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btnChoose;
      Button btnChoose = ViewBindings.findChildViewById(rootView, id);
      if (btnChoose == null) {
        break missingId;
      }

      // The root is cast unchecked, so a layout whose root is not a LinearLayout fails here with
      // ClassCastException.
      return new ActivityDocScannerBinding((LinearLayout) rootView, btnCapture, btnChoose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, with the full resource name, such as
    // com.norlador.dmyst:id/btnChoose, appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
