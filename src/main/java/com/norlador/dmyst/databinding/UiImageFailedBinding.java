/*
 * Wraps the ui_image_failed layout, whose ConstraintLayout root has no children the binding needs
 * to reference, so the binding holds only the root.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norlador.dmyst.R;

public final class UiImageFailedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private UiImageFailedBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiImageFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiImageFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_image_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiImageFailedBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path. The only checks are this null test and
    // the cast below, which throws ClassCastException for a root that is not a ConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UiImageFailedBinding((ConstraintLayout) rootView);
  }
}
