/*
 * Wraps the frag_view_image layout: four ImageButtons, a PhotoView, and the root ConstraintLayout.
 * The root is exposed twice, through getRoot() and through the public parent field. bind resolves
 * btnBack, btnCopy, btnDelete, btnShare and imgPhoto in that order, stopping at the first absent
 * one and throwing with its resource name. The parent field needs no lookup because it is taken
 * from the root view itself, so it can never be the reported missing id.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

import io.getstream.photoview.PhotoView;

public final class FragViewImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnCopy;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final PhotoView imgPhoto;

  /**
   * The same object as rootView. bind sets it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout parent;

  /**
   * Private; reached only from bind after all five lookups succeed.
   */
  private FragViewImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnCopy, @NonNull ImageButton btnDelete, @NonNull ImageButton btnShare,
      @NonNull PhotoView imgPhoto, @NonNull ConstraintLayout parent) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCopy = btnCopy;
    this.btnDelete = btnDelete;
    this.btnShare = btnShare;
    this.imgPhoto = imgPhoto;
    this.parent = parent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragViewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragViewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here is the inflate argument, a possibly null container. It is unrelated to the
    // parent field, which bind later sets to the inflated root.
    View root = inflater.inflate(R.layout.frag_view_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragViewImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      ImageButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.imgPhoto;
      PhotoView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      // This cast makes parent identical to getRoot(). A root that is not a ConstraintLayout
      // throws a ClassCastException here, before the second, identical cast below.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      return new FragViewImageBinding((ConstraintLayout) rootView, btnBack, btnCopy, btnDelete,
          btnShare, imgPhoto, parent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only imgPhoto is missing, all four buttons are found first and the message
    // names imgPhoto.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
