/*
 * Binds the button_google_login layout: a RelativeLayout root with a sign-in AppCompatButton and a
 * LinearLayout container found below it. Callers use inflate to build and bind in one step, or
 * bind on a root they already have. A missing child stops bind with a NullPointerException that
 * names its id; otherwise every field is set once and stays non-null.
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

public final class ButtonGoogleLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnSignInGoogle;

  @NonNull
  public final LinearLayout llGoogleContainer;

  private ButtonGoogleLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnSignInGoogle, @NonNull LinearLayout llGoogleContainer) {
    this.rootView = rootView;
    this.btnSignInGoogle = btnSignInGoogle;
    this.llGoogleContainer = llGoogleContainer;
  }

  /**
   * Returns the root from bind as a RelativeLayout, the type its cast requires.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonGoogleLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and attaches by addView only if requested. A null parent
   * combined with true throws a NullPointerException at addView, after inflation has already
   * happened.
   */
  @NonNull
  public static ButtonGoogleLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_google_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonGoogleLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The button is looked up first. A missing button skips the container lookup, and id keeps the
    // button's id for the message.
    missingId: {
      id = R.id.btnSignInGoogle;
      AppCompatButton btnSignInGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInGoogle == null) {
        break missingId;
      }

      id = R.id.llGoogleContainer;
      LinearLayout llGoogleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llGoogleContainer == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root throws ClassCastException here,
      // after both lookups.
      return new ButtonGoogleLoginBinding((RelativeLayout) rootView, btnSignInGoogle,
          llGoogleContainer);
    }
    // Resolves the int id back to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
