/*
 * Holds typed references to the row_tag layout's root ConstraintLayout and its three required
 * children: a remove button, an inner container and a tag label. Callers either inflate the layout
 * through one of the inflate overloads, which end in bind, or pass an already inflated view to
 * bind directly. Either way, all three children must be found or an exception is thrown, so a
 * returned binding never holds a null view.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class RowTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnRemove;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView lblTag;

  private RowTagBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnRemove,
      @NonNull ConstraintLayout container, @NonNull TextView lblTag) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.container = container;
    this.lblTag = lblTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for
    // parent's type without adding the view. Attaching is done separately below so that root stays
    // the row itself rather than parent. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.row_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTagBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id set to that child's id.
    int id;
    missingId: {
      id = R.id.btnRemove;
      ImageButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.lblTag;
      TextView lblTag = ViewBindings.findChildViewById(rootView, id);
      if (lblTag == null) {
        break missingId;
      }

      return new RowTagBinding((ConstraintLayout) rootView, btnRemove, container, lblTag);
    }
    // Only reached after a break, so id names the first child in the order above that was absent.
    // getResourceName turns it into package:type/name form, for example
    // com.norlador.dmyst:id/btnRemove in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
