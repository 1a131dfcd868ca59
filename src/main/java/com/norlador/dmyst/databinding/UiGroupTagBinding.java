/*
 * Binds the ui_group_tag layout, which is inflated into a caller's parent that then serves as the
 * root, and exposes its one group label text view. inflate requires a non-null parent and returns
 * the result of bind on it.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class UiGroupTagBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView txtGroupLabel;

  private UiGroupTagBinding(@NonNull View rootView, @NonNull TextView txtGroupLabel) {
    this.rootView = rootView;
    this.txtGroupLabel = txtGroupLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UiGroupTagBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this overload attaches the inflated views to parent. The only handle
    // left is parent itself, which bind then searches.
    inflater.inflate(R.layout.ui_group_tag, parent);
    return bind(parent);
  }

  @NonNull
  public static UiGroupTagBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id set to that child's id.
    int id;
    missingId: {
      id = R.id.txtGroupLabel;
      TextView txtGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtGroupLabel == null) {
        break missingId;
      }

      // No cast here, unlike the single-root bindings: rootView stays whatever View held the
      // label.
      return new UiGroupTagBinding(rootView, txtGroupLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
