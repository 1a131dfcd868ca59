/*
 * Keeps typed references to the ConstraintLayout root of the dialog_base layout and eight views
 * inside it. Either inflate overload builds the tree from R.layout.dialog_base and passes its root
 * to bind. bind resolves each view by id in a fixed order and throws on the first one that is
 * absent. The private constructor only stores what bind found, and getRoot hands back the root.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class DialogBaseBinding implements ViewBinding {
  /**
   * The view bind was given, cast to ConstraintLayout; getRoot returns this exact object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final FrameLayout innerContainer;

  @NonNull
  public final LinearLayout llLeftBtns;

  @NonNull
  public final LinearLayout llRightBtns;

  @NonNull
  public final ConstraintLayout navBar;

  @NonNull
  public final View navSep;

  @NonNull
  public final TextView txtTitle;

  private DialogBaseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnCancel, @NonNull FrameLayout innerContainer,
      @NonNull LinearLayout llLeftBtns, @NonNull LinearLayout llRightBtns,
      @NonNull ConstraintLayout navBar, @NonNull View navSep, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.innerContainer = innerContainer;
    this.llLeftBtns = llLeftBtns;
    this.llRightBtns = llRightBtns;
    this.navBar = navBar;
    this.navSep = navSep;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a parent; the caller places getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout's own root; with true it would
    // return parent, and bind would then search and cast the parent instead.
    View root = inflater.inflate(R.layout.dialog_base, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The block's only normal exit is the return; each break skips it with id still set to the
    // failed lookup, e.g. a layout lacking txtTitle passes seven checks and leaves with id =
    // R.id.txtTitle.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      ImageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.innerContainer;
      FrameLayout innerContainer = ViewBindings.findChildViewById(rootView, id);
      if (innerContainer == null) {
        break missingId;
      }

      id = R.id.llLeftBtns;
      LinearLayout llLeftBtns = ViewBindings.findChildViewById(rootView, id);
      if (llLeftBtns == null) {
        break missingId;
      }

      id = R.id.llRightBtns;
      LinearLayout llRightBtns = ViewBindings.findChildViewById(rootView, id);
      if (llRightBtns == null) {
        break missingId;
      }

      id = R.id.navBar;
      ConstraintLayout navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.navSep;
      View navSep = ViewBindings.findChildViewById(rootView, id);
      if (navSep == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other type throws ClassCastException, and
      // only after all eight lookups succeed.
      return new DialogBaseBinding((ConstraintLayout) rootView, btnBack, btnCancel, innerContainer,
          llLeftBtns, llRightBtns, navBar, navSep, txtTitle);
    }
    // getResourceName turns the integer id into its full package:type/entry name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
