/*
 * Inflates or wraps the frag_recent layout and exposes its ConstraintLayout root plus four
 * RecyclerViews as final fields. Both inflate overloads end in bind, the only place an instance is
 * built. bind looks up each child by resource id in a fixed order and either returns a fully
 * populated binding or throws. Callers that already hold an inflated view can pass it straight to
 * bind and skip inflation.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class FragRecentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView filesRV;

  @NonNull
  public final RecyclerView imagesRV;

  @NonNull
  public final RecyclerView linksRV;

  @NonNull
  public final RecyclerView textRV;

  /**
   * Private, so every instance comes from bind, which has already checked that none of the four
   * lists is null.
   */
  private FragRecentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView filesRV,
      @NonNull RecyclerView imagesRV, @NonNull RecyclerView linksRV, @NonNull RecyclerView textRV) {
    this.rootView = rootView;
    this.filesRV = filesRV;
    this.imagesRV = imagesRV;
    this.linksRV = linksRV;
    this.textRV = textRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given, so parent only supplies
    // layout parameters. Attaching happens on the next step, and with attachToParent true a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.frag_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragRecentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order is filesRV, imagesRV, linksRV, textRV. If imagesRV and textRV were both
      // absent, the exception would name imagesRV, because the break fires at the first null and
      // textRV is never looked up.
      id = R.id.filesRV;
      RecyclerView filesRV = ViewBindings.findChildViewById(rootView, id);
      if (filesRV == null) {
        break missingId;
      }

      id = R.id.imagesRV;
      RecyclerView imagesRV = ViewBindings.findChildViewById(rootView, id);
      if (imagesRV == null) {
        break missingId;
      }

      id = R.id.linksRV;
      RecyclerView linksRV = ViewBindings.findChildViewById(rootView, id);
      if (linksRV == null) {
        break missingId;
      }

      id = R.id.textRV;
      RecyclerView textRV = ViewBindings.findChildViewById(rootView, id);
      if (textRV == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new FragRecentBinding((ConstraintLayout) rootView, filesRV, imagesRV, linksRV,
          textRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. The message carries the full resource name of the id that was
    // being looked up when the lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
