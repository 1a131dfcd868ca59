/*
 * Binds the drawer_purchase_guard layout and gives typed access to its done button, content
 * container and navigation bar. inflate creates the view tree and calls bind. bind requires all
 * three ids under the root and throws NullPointerException naming the first one absent, checked in
 * the order button, content, bar.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class DrawerPurchaseGuardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final ConstraintLayout cstContent;

  @NonNull
  public final ConstraintLayout navBar;

  private DrawerPurchaseGuardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnDone, @NonNull ConstraintLayout cstContent,
      @NonNull ConstraintLayout navBar) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.cstContent = cstContent;
    this.navBar = navBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerPurchaseGuardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerPurchaseGuardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is left to the flag below, so the view
    // is added once at most.
    View root = inflater.inflate(R.layout.drawer_purchase_guard, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws here, so a parent is required whenever attaching is
      // requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerPurchaseGuardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.btnDone;
      AppCompatButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.cstContent;
      ConstraintLayout cstContent = ViewBindings.findChildViewById(rootView, id);
      if (cstContent == null) {
        break missingId;
      }

      id = R.id.navBar;
      ConstraintLayout navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout and otherwise throws
      // ClassCastException after all three lookups succeed.
      return new DrawerPurchaseGuardBinding((ConstraintLayout) rootView, btnDone, cstContent,
          navBar);
    }
    // id holds the id whose lookup returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
