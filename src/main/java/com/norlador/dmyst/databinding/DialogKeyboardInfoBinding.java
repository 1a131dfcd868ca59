/*
 * Keeps typed references to the ConstraintLayout root of the dialog_keyboard_info layout and
 * fourteen views in it. These are a Button, five ImageViews and eight TextViews, grouped by name
 * into four numbered points, each with an image, a title and a sub text. inflate builds the tree
 * and calls bind, which checks each id in turn and throws at the first absent one. The private
 * constructor only stores the results.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class DialogKeyboardInfoBinding implements ViewBinding {
  /**
   * Holds the view handed to bind after casting; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSettings;

  @NonNull
  public final ImageView imgKeyboard;

  /**
   * The numbered fields form four groups by suffix; none is optional, so a layout variant with
   * fewer points cannot be bound.
   */
  @NonNull
  public final ImageView imgPoint1;

  @NonNull
  public final ImageView imgPoint2;

  @NonNull
  public final ImageView imgPoint3;

  @NonNull
  public final ImageView imgPoint4;

  @NonNull
  public final TextView txtSubPoint1;

  @NonNull
  public final TextView txtSubPoint2;

  @NonNull
  public final TextView txtSubPoint3;

  @NonNull
  public final TextView txtSubPoint4;

  @NonNull
  public final TextView txtTitlePoint1;

  @NonNull
  public final TextView txtTitlePoint2;

  @NonNull
  public final TextView txtTitlePoint3;

  @NonNull
  public final TextView txtTitlePoint4;

  /**
   * Reached only from bind after every lookup succeeded, so all fourteen fields are non-null.
   */
  private DialogKeyboardInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSettings,
      @NonNull ImageView imgKeyboard, @NonNull ImageView imgPoint1, @NonNull ImageView imgPoint2,
      @NonNull ImageView imgPoint3, @NonNull ImageView imgPoint4, @NonNull TextView txtSubPoint1,
      @NonNull TextView txtSubPoint2, @NonNull TextView txtSubPoint3, @NonNull TextView txtSubPoint4,
      @NonNull TextView txtTitlePoint1, @NonNull TextView txtTitlePoint2,
      @NonNull TextView txtTitlePoint3, @NonNull TextView txtTitlePoint4) {
    this.rootView = rootView;
    this.btnSettings = btnSettings;
    this.imgKeyboard = imgKeyboard;
    this.imgPoint1 = imgPoint1;
    this.imgPoint2 = imgPoint2;
    this.imgPoint3 = imgPoint3;
    this.imgPoint4 = imgPoint4;
    this.txtSubPoint1 = txtSubPoint1;
    this.txtSubPoint2 = txtSubPoint2;
    this.txtSubPoint3 = txtSubPoint3;
    this.txtSubPoint4 = txtSubPoint4;
    this.txtTitlePoint1 = txtTitlePoint1;
    this.txtTitlePoint2 = txtTitlePoint2;
    this.txtTitlePoint3 = txtTitlePoint3;
    this.txtTitlePoint4 = txtTitlePoint4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKeyboardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is created detached, and layout params that need a parent are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKeyboardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value the dialog_keyboard_info root; true would return
    // parent and bind would inspect the wrong view.
    View root = inflater.inflate(R.layout.dialog_keyboard_info, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKeyboardInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Falling out of this block means some lookup returned null; success always returns from
    // inside.
    missingId: {
      // Ids are tried in alphabetical order, so if imgPoint3 and txtTitlePoint1 are both missing,
      // the exception names imgPoint3.
      id = R.id.btnSettings;
      // The assignment casts to Button; a view with this id of another class throws
      // ClassCastException rather than the missing-view error.
      Button btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.imgKeyboard;
      ImageView imgKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (imgKeyboard == null) {
        break missingId;
      }

      id = R.id.imgPoint1;
      ImageView imgPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (imgPoint1 == null) {
        break missingId;
      }

      id = R.id.imgPoint2;
      ImageView imgPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (imgPoint2 == null) {
        break missingId;
      }

      id = R.id.imgPoint3;
      ImageView imgPoint3 = ViewBindings.findChildViewById(rootView, id);
      if (imgPoint3 == null) {
        break missingId;
      }

      id = R.id.imgPoint4;
      ImageView imgPoint4 = ViewBindings.findChildViewById(rootView, id);
      if (imgPoint4 == null) {
        break missingId;
      }

      id = R.id.txtSubPoint1;
      TextView txtSubPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (txtSubPoint1 == null) {
        break missingId;
      }

      id = R.id.txtSubPoint2;
      TextView txtSubPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (txtSubPoint2 == null) {
        break missingId;
      }

      id = R.id.txtSubPoint3;
      TextView txtSubPoint3 = ViewBindings.findChildViewById(rootView, id);
      if (txtSubPoint3 == null) {
        break missingId;
      }

      id = R.id.txtSubPoint4;
      TextView txtSubPoint4 = ViewBindings.findChildViewById(rootView, id);
      if (txtSubPoint4 == null) {
        break missingId;
      }

      id = R.id.txtTitlePoint1;
      TextView txtTitlePoint1 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitlePoint1 == null) {
        break missingId;
      }

      id = R.id.txtTitlePoint2;
      TextView txtTitlePoint2 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitlePoint2 == null) {
        break missingId;
      }

      id = R.id.txtTitlePoint3;
      TextView txtTitlePoint3 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitlePoint3 == null) {
        break missingId;
      }

      id = R.id.txtTitlePoint4;
      TextView txtTitlePoint4 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitlePoint4 == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; this cast is only reached after all fourteen
      // lookups pass.
      return new DialogKeyboardInfoBinding((ConstraintLayout) rootView, btnSettings, imgKeyboard,
          imgPoint1, imgPoint2, imgPoint3, imgPoint4, txtSubPoint1, txtSubPoint2, txtSubPoint3,
          txtSubPoint4, txtTitlePoint1, txtTitlePoint2, txtTitlePoint3, txtTitlePoint4);
    }
    // id still names the failed lookup, e.g. R.id.txtSubPoint2 when the seven checks before it
    // passed, and getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
