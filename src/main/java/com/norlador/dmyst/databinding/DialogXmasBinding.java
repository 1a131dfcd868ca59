/*
 * Gives typed access to the dialog_xmas layout: two buttons, a banner container with its image,
 * and one text view. Views are resolved once, in bind, in the order btnCancel, btnClose,
 * cstBanner, imgBanner, txtXmas3. inflate only creates the tree, optionally attaches it and then
 * calls bind. The root has no public field of its own and is reached only through getRoot.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class DialogXmasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An ImageButton, while btnClose below is an AppCompatButton; each lookup casts to its field's
   * declared class.
   */
  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final ConstraintLayout cstBanner;

  @NonNull
  public final ImageView imgBanner;

  @NonNull
  public final TextView txtXmas3;

  private DialogXmasBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnCancel,
      @NonNull AppCompatButton btnClose, @NonNull ConstraintLayout cstBanner,
      @NonNull ImageView imgBanner, @NonNull TextView txtXmas3) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.cstBanner = cstBanner;
    this.imgBanner = imgBanner;
    this.txtXmas3 = txtXmas3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogXmasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogXmasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout parameters; adding to parent is done below and
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_xmas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogXmasBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnCancel;
      ImageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClose;
      // A view with this id whose class is not AppCompatButton throws ClassCastException at this
      // assignment instead of reaching the missing-view message.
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

      id = R.id.txtXmas3;
      TextView txtXmas3 = ViewBindings.findChildViewById(rootView, id);
      if (txtXmas3 == null) {
        break missingId;
      }

      // The cast of rootView happens only now, after all five children were found.
      return new DialogXmasBinding((ConstraintLayout) rootView, btnCancel, btnClose, cstBanner,
          imgBanner, txtXmas3);
    }
    // Example: if imgBanner and txtXmas3 are both absent, the message reports imgBanner, since it
    // is tried first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
