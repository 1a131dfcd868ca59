/*
 * Binds the text-recognizer drawer layout to typed references for a button, an image inside its
 * container, two plain views, a progress bar and a label. bind finds seven children by id in
 * order, takes the root as cstRoot, and returns the binding only when all of them exist. Otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class DrawerTextRecognizerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnChoose;

  @NonNull
  public final ConstraintLayout cstImage;

  @NonNull
  public final ConstraintLayout cstRoot;

  @NonNull
  public final ImageView imgView;

  /**
   * Declared as plain View, so any widget class under this id satisfies the lookup; the same holds
   * for middleLineV.
   */
  @NonNull
  public final View middleLineH;

  @NonNull
  public final View middleLineV;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView txtLoading;

  private DrawerTextRecognizerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnChoose, @NonNull ConstraintLayout cstImage,
      @NonNull ConstraintLayout cstRoot, @NonNull ImageView imgView, @NonNull View middleLineH,
      @NonNull View middleLineV, @NonNull ProgressBar progress, @NonNull TextView txtLoading) {
    this.rootView = rootView;
    this.btnChoose = btnChoose;
    this.cstImage = cstImage;
    this.cstRoot = cstRoot;
    this.imgView = imgView;
    this.middleLineH = middleLineH;
    this.middleLineV = middleLineV;
    this.progress = progress;
    this.txtLoading = txtLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerTextRecognizerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, the root is added to parent after inflation, which needs a non-null
   * parent. With false, the root stays detached while still using parent for its layout params.
   */
  @NonNull
  public static DrawerTextRecognizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_text_recognizer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerTextRecognizerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, which breaks to the throw with id still set. A layout
    // lacking progress would pass five lookups and the root cast, then report progress.
    missingId: {
      id = R.id.btnChoose;
      Button btnChoose = ViewBindings.findChildViewById(rootView, id);
      if (btnChoose == null) {
        break missingId;
      }

      id = R.id.cstImage;
      ConstraintLayout cstImage = ViewBindings.findChildViewById(rootView, id);
      if (cstImage == null) {
        break missingId;
      }

      // The root becomes cstRoot without a lookup, so id keeps its previous value, cstImage's. A
      // root of the wrong class raises ClassCastException, not the named-id error.
      ConstraintLayout cstRoot = (ConstraintLayout) rootView;

      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.middleLineH;
      View middleLineH = ViewBindings.findChildViewById(rootView, id);
      if (middleLineH == null) {
        break missingId;
      }

      id = R.id.middleLineV;
      View middleLineV = ViewBindings.findChildViewById(rootView, id);
      if (middleLineV == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.txtLoading;
      TextView txtLoading = ViewBindings.findChildViewById(rootView, id);
      if (txtLoading == null) {
        break missingId;
      }

      return new DrawerTextRecognizerBinding((ConstraintLayout) rootView, btnChoose, cstImage,
          cstRoot, imgView, middleLineH, middleLineV, progress, txtLoading);
    }
    // Resolves the failed numeric id through the root's resources, so the message names the view
    // rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
