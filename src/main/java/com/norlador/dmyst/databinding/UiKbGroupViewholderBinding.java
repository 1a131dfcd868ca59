/*
 * Binds the ui_kb_group_viewholder layout, a ConstraintLayout root with one required group text
 * view. Either inflate overload inflates the layout and passes its root to bind. bind locates the
 * text view and wraps both views, or throws a NullPointerException naming the missing id.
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

public final class UiKbGroupViewholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txtGroup;

  private UiKbGroupViewholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView txtGroup) {
    this.rootView = rootView;
    this.txtGroup = txtGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiKbGroupViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout parameters from any container, since no parent
    // is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiKbGroupViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only. A true attachToParent adds root to it afterwards
    // and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.ui_kb_group_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiKbGroupViewholderBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id set to that child's id.
    int id;
    missingId: {
      id = R.id.txtGroup;
      TextView txtGroup = ViewBindings.findChildViewById(rootView, id);
      if (txtGroup == null) {
        break missingId;
      }

      return new UiKbGroupViewholderBinding((ConstraintLayout) rootView, txtGroup);
    }
    // For example, a root lacking txtGroup yields a message ending in
    // com.norlador.dmyst:id/txtGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
