/*
 * Wraps the root LinearLayout of dialog_notification and its button, image and text children.
 * inflate creates the tree detached, attaches it on request, then hands it to bind. bind looks up
 * the three ids in turn and either builds the binding or throws, naming the first id not found.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

/**
 * Binding for dialog_notification; all three views get their content from code.
 */
public final class DialogNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final TextView txtInfo;

  /**
   * Private; bind is its only caller and passes only views it has already found.
   */
  private DialogNotificationBinding(@NonNull LinearLayout rootView, @NonNull Button btnContinue,
      @NonNull ImageView imgView, @NonNull TextView txtInfo) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.imgView = imgView;
    this.txtInfo = txtInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If imgView is missing, the block exits with id equal to R.id.imgView, even though
    // btnContinue was found.
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.txtInfo;
      TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      // Unchecked cast: a root of another class throws ClassCastException instead of the
      // missing-view error.
      return new DialogNotificationBinding((LinearLayout) rootView, btnContinue, imgView, txtInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the name resolved from id, not the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
