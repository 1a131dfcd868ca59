/*
 * Binds the dialog_all layout: a ConstraintLayout root with an ImageButton, an AppCompatButton, a
 * banner ConstraintLayout with its ImageView, and a custom TagView. inflate creates the layout and
 * passes its root to bind. bind finds each child below the root in field order, throws a
 * NullPointerException naming the first one absent, and otherwise builds a binding whose
 * references never change.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;
import com.norlador.dmyst.views.TagView;

public final class DialogAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An ImageButton, unlike btnClose, which is an AppCompatButton; listeners are set separately on
   * each.
   */
  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final ConstraintLayout cstBanner;

  @NonNull
  public final ImageView imgBanner;

  /**
   * The layout must use TagView, or a subclass, under this id, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TagView tagView;

  /**
   * Stores the views as given; bind guarantees none is null.
   */
  private DialogAllBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnCancel,
      @NonNull AppCompatButton btnClose, @NonNull ConstraintLayout cstBanner,
      @NonNull ImageView imgBanner, @NonNull TagView tagView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.cstBanner = cstBanner;
    this.imgBanner = imgBanner;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only informs layout params during inflation; addView attaches the root when
   * attachToParent is true. A null parent with true throws a NullPointerException there, and bind
   * runs only after attaching.
   */
  @NonNull
  public static DialogAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAllBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups go btnCancel, btnClose, cstBanner, imgBanner, tagView. For example, with the banner
    // image absent, the first three succeed, id holds R.id.imgBanner at the break, and tagView is
    // never searched.
    missingId: {
      id = R.id.btnCancel;
      ImageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClose;
      AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cstBanner;
      ConstraintLayout cstBanner = ViewBindings.findChildViewById(rootView, id);
      if (cstBanner == null) {
        break missingId;
      }

      id = R.id.imgBanner;
      ImageView imgBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.tagView;
      TagView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // Reached only when all five children exist. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new DialogAllBinding((ConstraintLayout) rootView, btnCancel, btnClose, cstBanner,
          imgBanner, tagView);
    }
    // getResourceName turns the id into a package:type/name string, throwing
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
