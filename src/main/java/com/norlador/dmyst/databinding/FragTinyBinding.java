/*
 * Wraps the frag_tiny layout, exposing its ConstraintLayout root together with an overlay
 * ConstraintLayout and a WebView. Both inflate overloads route into bind. bind resolves overlay
 * first and webView second, then builds the binding or throws a NullPointerException naming the
 * first absent id.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class FragTinyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout overlay;

  @NonNull
  public final WebView webView;

  /**
   * Private; instances come only from bind, so both view fields are non-null once constructed.
   */
  private FragTinyBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout overlay,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.overlay = overlay;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragTinyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragTinyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets it supply layout parameters without adding the
    // view. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.frag_tiny, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragTinyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.overlay;
      ConstraintLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws a ClassCastException.
      return new FragTinyBinding((ConstraintLayout) rootView, overlay, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If overlay is missing, webView is never looked up, so the message names only overlay even
    // when both are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
