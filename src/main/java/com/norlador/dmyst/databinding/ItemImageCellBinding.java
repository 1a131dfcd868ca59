/*
 * Wraps item_image_cell: a ConstraintLayout root containing a ConstraintLayout cstImage, a
 * FrameLayout imgFailed and an ImageView imgItem. bind resolves them in that order. It either
 * returns a binding with all three set or throws a NullPointerException carrying the resource name
 * of the first one not found.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class ItemImageCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cstImage;

  /**
   * Typed as a FrameLayout, not an ImageView.
   */
  @NonNull
  public final FrameLayout imgFailed;

  @NonNull
  public final ImageView imgItem;

  /**
   * Private; only bind constructs instances.
   */
  private ItemImageCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cstImage, @NonNull FrameLayout imgFailed,
      @NonNull ImageView imgItem) {
    this.rootView = rootView;
    this.cstImage = cstImage;
    this.imgFailed = imgFailed;
    this.imgItem = imgItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters because attach is false. The addView step below needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_image_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // cstImage is found by id, unlike the root, which is taken directly from the argument.
      id = R.id.cstImage;
      ConstraintLayout cstImage = ViewBindings.findChildViewById(rootView, id);
      if (cstImage == null) {
        break missingId;
      }

      id = R.id.imgFailed;
      FrameLayout imgFailed = ViewBindings.findChildViewById(rootView, id);
      if (imgFailed == null) {
        break missingId;
      }

      id = R.id.imgItem;
      ImageView imgItem = ViewBindings.findChildViewById(rootView, id);
      if (imgItem == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new ItemImageCellBinding((ConstraintLayout) rootView, cstImage, imgFailed, imgItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
