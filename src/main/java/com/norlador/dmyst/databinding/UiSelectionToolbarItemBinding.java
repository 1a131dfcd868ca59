/*
 * Binds the single image button that ui_selection_toolbar_item adds into a caller's container.
 * inflate appends the layout's views to the given parent and then binds against that parent. As a
 * result, getRoot returns the container, and imgBtn is found by searching it.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class UiSelectionToolbarItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton imgBtn;

  private UiSelectionToolbarItemBinding(@NonNull View rootView, @NonNull ImageButton imgBtn) {
    this.rootView = rootView;
    this.imgBtn = imgBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSelectionToolbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws with the message parent before inflating, because the annotation is not checked at
    // runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.ui_selection_toolbar_item, parent);
    // The lookup runs over the whole parent, so if the parent holds several items sharing this id,
    // the button found may belong to an earlier item rather than the one just added.
    return bind(parent);
  }

  @NonNull
  public static UiSelectionToolbarItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.imgBtn;
      ImageButton imgBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgBtn == null) {
        break missingId;
      }

      return new UiSelectionToolbarItemBinding(rootView, imgBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
