/*
 * Binds the frag_pinned layout: a RecyclerView with its placeholder, selection toolbar, shimmer
 * and toast anchor under a ConstraintLayout root. inflate builds the tree and calls bind, which
 * checks the five children in order and throws NullPointerException naming the first absent one,
 * so an instance holds all five.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;
import com.norlador.dmyst.views.NyanPlaceholder;
import com.norlador.dmyst.views.SelectionToolbar;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * All references are final, so re-inflating the layout needs a new binding rather than reusing
 * this one.
 */
public final class FragPinnedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NyanPlaceholder placeholder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SelectionToolbar selectionToolbar;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  @NonNull
  public final LinearLayout toastAnchor;

  private FragPinnedBinding(@NonNull ConstraintLayout rootView,
      @NonNull NyanPlaceholder placeholder, @NonNull RecyclerView recyclerView,
      @NonNull SelectionToolbar selectionToolbar, @NonNull ShimmerFrameLayout shimmer,
      @NonNull LinearLayout toastAnchor) {
    this.rootView = rootView;
    this.placeholder = placeholder;
    this.recyclerView = recyclerView;
    this.selectionToolbar = selectionToolbar;
    this.shimmer = shimmer;
    this.toastAnchor = toastAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragPinnedBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater has nothing to derive root layout params from, and the root
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragPinnedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, attachToRoot still stays false; attaching is left to the next lines, which
    // need a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.frag_pinned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragPinnedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // placeholder is checked first, so a layout missing it fails before recyclerView is even
      // looked up.
      id = R.id.placeholder;
      NyanPlaceholder placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectionToolbar;
      SelectionToolbar selectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (selectionToolbar == null) {
        break missingId;
      }

      id = R.id.shimmer;
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      id = R.id.toastAnchor;
      LinearLayout toastAnchor = ViewBindings.findChildViewById(rootView, id);
      if (toastAnchor == null) {
        break missingId;
      }

      // Reached only after five non-null lookups; the cast requires the root to be a
      // ConstraintLayout.
      return new FragPinnedBinding((ConstraintLayout) rootView, placeholder, recyclerView,
          selectionToolbar, shimmer, toastAnchor);
    }
    // The name comes from the root's Resources, so the message shows the id's resource name, such
    // as one ending in id/toastAnchor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
