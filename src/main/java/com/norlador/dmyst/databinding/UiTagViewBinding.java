/*
 * Binds the tag-view layout's two views, a LinearLayout and a label, to typed fields. inflate
 * inflates the layout into the given parent and binds that parent, so the parent becomes the root.
 * bind looks up llRoot first, then txtGroupLabel, and throws with the name of the first one that
 * is missing.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class UiTagViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView txtGroupLabel;

  private UiTagViewBinding(@NonNull View rootView, @NonNull LinearLayout llRoot,
      @NonNull TextView txtGroupLabel) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.txtGroupLabel = txtGroupLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UiTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here, because the views are inflated into it and it then serves as the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.ui_tag_view, parent);
    return bind(parent);
  }

  @NonNull
  public static UiTagViewBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup, so the message after the labelled block names the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.llRoot;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.txtGroupLabel;
      TextView txtGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtGroupLabel == null) {
        break missingId;
      }

      return new UiTagViewBinding(rootView, llRoot, txtGroupLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
