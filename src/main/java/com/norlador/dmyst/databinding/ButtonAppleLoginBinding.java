/*
 * Binds the button_apple_login layout: a RelativeLayout root holding a sign-in AppCompatButton and
 * a LinearLayout container, both looked up below the root. inflate builds the layout and hands its
 * root to bind. bind throws a NullPointerException naming the first absent id, or returns a
 * binding whose fields are all non-null.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class ButtonAppleLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnSignInApple;

  @NonNull
  public final LinearLayout llAppleContainer;

  private ButtonAppleLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnSignInApple, @NonNull LinearLayout llAppleContainer) {
    this.rootView = rootView;
    this.btnSignInApple = btnSignInApple;
    this.llAppleContainer = llAppleContainer;
  }

  /**
   * Typed RelativeLayout to match the cast in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonAppleLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only gives the inflater layout params; addView attaches when attachToParent is
   * true, and a null parent with true throws there.
   */
  @NonNull
  public static ButtonAppleLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_apple_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonAppleLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If the button is absent, the container is never looked up and the message names only the
    // button's id.
    missingId: {
      id = R.id.btnSignInApple;
      AppCompatButton btnSignInApple = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInApple == null) {
        break missingId;
      }

      id = R.id.llAppleContainer;
      LinearLayout llAppleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAppleContainer == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a RelativeLayout, even though both children
      // were found.
      return new ButtonAppleLoginBinding((RelativeLayout) rootView, btnSignInApple,
          llAppleContainer);
    }
    // getResourceName resolves the id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
