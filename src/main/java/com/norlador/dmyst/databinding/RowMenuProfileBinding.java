/*
 * Holds typed references to the six child views of the row_menu_profile layout: a button, a nested
 * ConstraintLayout, two image views and two text views. inflate creates the layout, optionally
 * attaches it to a container, and passes the root to bind. bind looks each child up by id in a
 * fixed order and throws if one is absent.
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

public final class RowMenuProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnMenuItem;

  /**
   * A nested ConstraintLayout found by id, distinct from the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout cstMe;

  @NonNull
  public final ImageView imgProfile;

  @NonNull
  public final ImageView imgSettings;

  @NonNull
  public final TextView txtLetter;

  @NonNull
  public final TextView txtUser;

  private RowMenuProfileBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnMenuItem,
      @NonNull ConstraintLayout cstMe, @NonNull ImageView imgProfile,
      @NonNull ImageView imgSettings, @NonNull TextView txtLetter, @NonNull TextView txtUser) {
    this.rootView = rootView;
    this.btnMenuItem = btnMenuItem;
    this.cstMe = cstMe;
    this.imgProfile = imgProfile;
    this.imgSettings = imgSettings;
    this.txtLetter = txtLetter;
    this.txtUser = txtUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMenuProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMenuProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; attachment happens through addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_menu_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMenuProfileBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // There are six lookups in order. A root that lacks txtLetter but holds the four views before
    // it leaves id at R.id.txtLetter, and txtUser is then never checked.
    missingId: {
      id = R.id.btnMenuItem;
      Button btnMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuItem == null) {
        break missingId;
      }

      id = R.id.cstMe;
      ConstraintLayout cstMe = ViewBindings.findChildViewById(rootView, id);
      if (cstMe == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      ImageView imgProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.imgSettings;
      ImageView imgSettings = ViewBindings.findChildViewById(rootView, id);
      if (imgSettings == null) {
        break missingId;
      }

      id = R.id.txtLetter;
      TextView txtLetter = ViewBindings.findChildViewById(rootView, id);
      if (txtLetter == null) {
        break missingId;
      }

      id = R.id.txtUser;
      TextView txtUser = ViewBindings.findChildViewById(rootView, id);
      if (txtUser == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise ClassCastException is
      // thrown instead of the missing-view exception.
      return new RowMenuProfileBinding((ConstraintLayout) rootView, btnMenuItem, cstMe, imgProfile,
          imgSettings, txtLetter, txtUser);
    }
    // getResourceName gives a name like package:id/txtLetter for the message; callers that handle
    // a missing view must catch NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
