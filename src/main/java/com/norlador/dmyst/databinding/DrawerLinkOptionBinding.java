/*
 * Wraps the inflated drawer_link_option layout and gives typed access to its Apple, cancel and
 * Google views. inflate builds the view tree and hands it to bind. bind looks up each id in a
 * fixed order, wraps the Apple and Google views in their own binding objects, and fails with the
 * first id it cannot find. The constructor is private, so bind is the only way to obtain an
 * instance, and every field is final once built.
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

public final class DrawerLinkOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonAppleLoginBinding btnApple;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final ButtonGoogleLoginBinding btnGoogle;

  private DrawerLinkOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonAppleLoginBinding btnApple, @NonNull AppCompatButton btnCancel,
      @NonNull ButtonGoogleLoginBinding btnGoogle) {
    this.rootView = rootView;
    this.btnApple = btnApple;
    this.btnCancel = btnCancel;
    this.btnGoogle = btnGoogle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLinkOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerLinkOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent's layout parameters without
    // attaching the view, so adding happens at most once, below, and only when asked.
    View root = inflater.inflate(R.layout.drawer_link_option, parent, false);
    if (attachToParent) {
      // Asking to attach with a null parent throws here, so callers passing true must also pass a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLinkOptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.btnApple;
      View btnApple = ViewBindings.findChildViewById(rootView, id);
      if (btnApple == null) {
        break missingId;
      }
      // The found view is handed to its own binding class, so btnApple exposes that binding rather
      // than the raw view.
      ButtonAppleLoginBinding binding_btnApple = ButtonAppleLoginBinding.bind(btnApple);

      id = R.id.btnCancel;
      // The lookup's type comes from the declared variable, so a view with this id that is not an
      // AppCompatButton throws ClassCastException instead of the missing-view error.
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnGoogle;
      View btnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogle == null) {
        break missingId;
      }
      ButtonGoogleLoginBinding binding_btnGoogle = ButtonGoogleLoginBinding.bind(btnGoogle);

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException after
      // all lookups have succeeded.
      return new DrawerLinkOptionBinding((ConstraintLayout) rootView, binding_btnApple, btnCancel,
          binding_btnGoogle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
