/*
 * Wraps item_text_cell, whose ConstraintLayout root holds a single TextView. With only one child
 * to check, bind uses a plain if instead of a labeled block and throws at once if txtContent is
 * absent.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class ItemTextCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txtContent;

  /**
   * Private, so instances come only from bind with a non-null txtContent.
   */
  private ItemTextCellBinding(@NonNull ConstraintLayout rootView, @NonNull TextView txtContent) {
    this.rootView = rootView;
    this.txtContent = txtContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so parent only supplies layout parameters. When attachToParent is true,
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_text_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextCellBinding bind(@NonNull View rootView) {
    int id = R.id.txtContent;
    TextView txtContent = ViewBindings.findChildViewById(rootView, id);
    if (txtContent == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout; any other root type throws a ClassCastException here.
    return new ItemTextCellBinding((ConstraintLayout) rootView, txtContent);
  }
}
