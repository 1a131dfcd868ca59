/*
 * Wraps placeholder_lines, whose root is a LinearLayout with no child views exposed, so bind does
 * no id lookups and only casts the root.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norlador.dmyst.R;

public final class PlaceholderLinesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Private; instances come only from bind.
   */
  private PlaceholderLinesBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceholderLinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceholderLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so parent only supplies layout parameters. The addView below requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.placeholder_lines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceholderLinesBinding bind(@NonNull View rootView) {
    // This bind() has an explicit null check, since no child lookup would
    // otherwise fail first on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws a ClassCastException here.
    return new PlaceholderLinesBinding((LinearLayout) rootView);
  }
}
