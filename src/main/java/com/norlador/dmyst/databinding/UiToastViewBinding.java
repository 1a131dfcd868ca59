/*
 * Binds the toast layout's action container, action label and message label to typed fields.
 * inflate inflates the layout into the given parent and binds that parent, which then serves as
 * the root. bind can also be called on a hierarchy inflated elsewhere. Lookups run in a fixed
 * order, and the first missing view stops binding with a NullPointerException that names its ID.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class UiToastViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout cstAction;

  @NonNull
  public final TextView txtAction;

  @NonNull
  public final TextView txtMessage;

  private UiToastViewBinding(@NonNull View rootView, @NonNull ConstraintLayout cstAction,
      @NonNull TextView txtAction, @NonNull TextView txtMessage) {
    this.rootView = rootView;
    this.cstAction = cstAction;
    this.txtAction = txtAction;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UiToastViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent must be non-null because the views are inflated into it and it becomes the root that
    // getRoot returns.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.ui_toast_view, parent);
    return bind(parent);
  }

  @NonNull
  public static UiToastViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps straight out of this labelled block to the error path, with id
    // still naming that view. The return inside the block runs only when all three views were
    // found.
    missingId: {
      id = R.id.cstAction;
      ConstraintLayout cstAction = ViewBindings.findChildViewById(rootView, id);
      if (cstAction == null) {
        break missingId;
      }

      id = R.id.txtAction;
      TextView txtAction = ViewBindings.findChildViewById(rootView, id);
      if (txtAction == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      return new UiToastViewBinding(rootView, cstAction, txtAction, txtMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
