/*
 * Binds the frag_bin layout. Inflation produces the tree, and bind resolves binToolbar,
 * recyclerView, shimmer and toastAnchor from it before building the holder. The fields are final
 * and set once by the private constructor, so they keep pointing at the views of that one tree,
 * and a new inflation needs a new binding.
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
import com.norlador.dmyst.views.BinToolbar;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class FragBinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BinToolbar binToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  @NonNull
  public final LinearLayout toastAnchor;

  private FragBinBinding(@NonNull ConstraintLayout rootView, @NonNull BinToolbar binToolbar,
      @NonNull RecyclerView recyclerView, @NonNull ShimmerFrameLayout shimmer,
      @NonNull LinearLayout toastAnchor) {
    this.rootView = rootView;
    this.binToolbar = binToolbar;
    this.recyclerView = recyclerView;
    this.shimmer = shimmer;
    this.toastAnchor = toastAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragBinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout params from and the root is not
    // attached; the caller adds it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragBinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_bin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragBinBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first failure, so only one missing view is
      // reported: if recyclerView and shimmer were both absent, the message would name
      // recyclerView only.
      id = R.id.binToolbar;
      BinToolbar binToolbar = ViewBindings.findChildViewById(rootView, id);
      if (binToolbar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      return new FragBinBinding((ConstraintLayout) rootView, binToolbar, recyclerView, shimmer,
          toastAnchor);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the message shows
    // the id's name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
