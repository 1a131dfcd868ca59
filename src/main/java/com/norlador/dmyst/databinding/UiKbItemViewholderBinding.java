/*
 * Binds the ui_kb_item_viewholder layout, a ConstraintLayout root with four required children: an
 * image wrapper, an image view, an inner ConstraintLayout whose id is parent, and a content text
 * view. Inflation goes through inflate to bind. bind checks the four children in order and throws,
 * naming the first missing one.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class UiKbItemViewholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cstImage;

  @NonNull
  public final ImageView imgContent;

  /**
   * A child view found by R.id.parent, not the ViewGroup that the row is inflated into.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final TextView txtContent;

  private UiKbItemViewholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cstImage, @NonNull ImageView imgContent,
      @NonNull ConstraintLayout parent, @NonNull TextView txtContent) {
    this.rootView = rootView;
    this.cstImage = cstImage;
    this.imgContent = imgContent;
    this.parent = parent;
    this.txtContent = txtContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiKbItemViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inside this static method, parent means the ViewGroup argument; the instance field of the same
   * name plays no part here.
   */
  @NonNull
  public static UiKbItemViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_kb_item_viewholder, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent argument; the inflater above already used
      // that argument for layout parameters.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiKbItemViewholderBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id set to that child's id.
    int id;
    missingId: {
      id = R.id.cstImage;
      ConstraintLayout cstImage = ViewBindings.findChildViewById(rootView, id);
      if (cstImage == null) {
        break missingId;
      }

      id = R.id.imgContent;
      ImageView imgContent = ViewBindings.findChildViewById(rootView, id);
      if (imgContent == null) {
        break missingId;
      }

      // The local parent here is the looked-up child. A layout lacking an inner view with this id
      // fails with a message ending in com.norlador.dmyst:id/parent.
      id = R.id.parent;
      ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.txtContent;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      return new UiKbItemViewholderBinding((ConstraintLayout) rootView, cstImage, imgContent,
          parent, txtContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
