/*
 * Gives typed access to the row_group layout's button and text view. inflate produces the layout
 * and bind resolves the children, throwing if either is missing.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class RowGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGroup;

  /**
   * Not a separate child: bind assigns the root itself here, so llParent and getRoot() return the
   * same ConstraintLayout object.
   */
  @NonNull
  public final ConstraintLayout llParent;

  @NonNull
  public final TextView txtGroupName;

  private RowGroupBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnGroup,
      @NonNull ConstraintLayout llParent, @NonNull TextView txtGroupName) {
    this.rootView = rootView;
    this.btnGroup = btnGroup;
    this.llParent = llParent;
    this.txtGroupName = txtGroupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only; attaching is left to addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowGroupBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnGroup;
      Button btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      // Taken from the root by cast rather than searched for by id; a root that is not a
      // ConstraintLayout throws ClassCastException here, before txtGroupName is looked up.
      ConstraintLayout llParent = (ConstraintLayout) rootView;

      id = R.id.txtGroupName;
      TextView txtGroupName = ViewBindings.findChildViewById(rootView, id);
      if (txtGroupName == null) {
        break missingId;
      }

      return new RowGroupBinding((ConstraintLayout) rootView, btnGroup, llParent, txtGroupName);
    }
    // If btnGroup is absent, id is still R.id.btnGroup at this point, and the message ends with
    // that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
