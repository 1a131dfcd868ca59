/*
 * Gives typed access to the row_tiny_option layout, whose ConstraintLayout root contains an option
 * button, a circle image and a label. The one-argument inflate delegates to the three-argument
 * one, which inflates, optionally attaches, and hands the root to bind. bind resolves the children
 * in order and throws as soon as one is missing.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class RowTinyOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOption;

  @NonNull
  public final ImageView imgCircle;

  @NonNull
  public final TextView txtLabel;

  private RowTinyOptionBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOption,
      @NonNull ImageView imgCircle, @NonNull TextView txtLabel) {
    this.rootView = rootView;
    this.btnOption = btnOption;
    this.imgCircle = imgCircle;
    this.txtLabel = txtLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTinyOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the returned root has no parent and no layout
    // parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTinyOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_tiny_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTinyOptionBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id set to that child's id.
    int id;
    missingId: {
      // Lookups run btnOption, imgCircle, txtLabel. If both of the last two were absent, only
      // imgCircle would be reported, since the first failure ends the block.
      id = R.id.btnOption;
      Button btnOption = ViewBindings.findChildViewById(rootView, id);
      if (btnOption == null) {
        break missingId;
      }

      id = R.id.imgCircle;
      ImageView imgCircle = ViewBindings.findChildViewById(rootView, id);
      if (imgCircle == null) {
        break missingId;
      }

      id = R.id.txtLabel;
      TextView txtLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLabel == null) {
        break missingId;
      }

      return new RowTinyOptionBinding((ConstraintLayout) rootView, btnOption, imgCircle, txtLabel);
    }
    // Resolving the name needs the root's Resources. The exception is a NullPointerException that
    // carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
