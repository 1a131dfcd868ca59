/*
 * Provides the inset spacer view and the tool container that ui_selection_toolbar adds into a
 * caller's container. inflate attaches the layout's views to parent and binds against that same
 * parent, so getRoot returns the container that was passed in. bind throws an exception naming the
 * first required view it cannot find.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class UiSelectionToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View bottomInsetView;

  @NonNull
  public final LinearLayout llSelectionTools;

  private UiSelectionToolbarBinding(@NonNull View rootView, @NonNull View bottomInsetView,
      @NonNull LinearLayout llSelectionTools) {
    this.rootView = rootView;
    this.bottomInsetView = bottomInsetView;
    this.llSelectionTools = llSelectionTools;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSelectionToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null parent at runtime, so this check does, failing
    // before the inflater runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null parent and no attach flag adds the views to parent immediately.
    inflater.inflate(R.layout.ui_selection_toolbar, parent);
    return bind(parent);
  }

  @NonNull
  public static UiSelectionToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // bottomInsetView is looked up first, so if both views are absent the error names
    // bottomInsetView.
    missingId: {
      id = R.id.bottomInsetView;
      View bottomInsetView = ViewBindings.findChildViewById(rootView, id);
      if (bottomInsetView == null) {
        break missingId;
      }

      id = R.id.llSelectionTools;
      LinearLayout llSelectionTools = ViewBindings.findChildViewById(rootView, id);
      if (llSelectionTools == null) {
        break missingId;
      }

      // The root is whatever view bind was given, with no cast, so any container type is accepted.
      return new UiSelectionToolbarBinding(rootView, bottomInsetView, llSelectionTools);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
