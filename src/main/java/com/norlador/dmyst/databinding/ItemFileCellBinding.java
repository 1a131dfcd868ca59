/*
 * Wraps the item_file_cell layout: a ConstraintLayout root holding a LinearLayout and a TextView.
 * bind finds llFileContainer and then txtFileName. If either is missing, bind aborts with a
 * NullPointerException naming that id, so a returned binding has both fields set.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class ItemFileCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llFileContainer;

  @NonNull
  public final TextView txtFileName;

  /**
   * Private; constructed only in bind, after both lookups succeed.
   */
  private ItemFileCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llFileContainer, @NonNull TextView txtFileName) {
    this.rootView = rootView;
    this.llFileContainer = llFileContainer;
    this.txtFileName = txtFileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so parent only shapes layout parameters. When attachToParent is true,
    // the addView below requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_file_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // If both children are absent, only llFileContainer is reported, since the check stops at
      // the first null.
      id = R.id.llFileContainer;
      LinearLayout llFileContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFileContainer == null) {
        break missingId;
      }

      id = R.id.txtFileName;
      TextView txtFileName = ViewBindings.findChildViewById(rootView, id);
      if (txtFileName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; otherwise a
      // ClassCastException is thrown.
      return new ItemFileCellBinding((ConstraintLayout) rootView, llFileContainer, txtFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
