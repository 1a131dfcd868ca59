/*
 * Binds the frag_items layout: the list, its placeholder, selection toolbar, shimmer, text input,
 * drag area, scroll-to-top button and toast anchor. Both inflate overloads lead into bind, which
 * searches the inflated tree once per view and builds the holder only when all eight are present.
 * The shimmer and toastAnchor id names also appear in other bindings; each lookup is limited to
 * the rootView passed in, so the same id in another layout does not interfere.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.norlador.dmyst.views.TextInputView;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class FragItemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields are public and final: callers read them directly, and each keeps referring to a view of
   * the tree this binding was made from.
   */
  @NonNull
  public final ImageButton btnScrollToTop;

  @NonNull
  public final ConstraintLayout cstDrag;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final NyanPlaceholder placeholder;

  @NonNull
  public final SelectionToolbar selectionToolbar;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  @NonNull
  public final TextInputView textInputView;

  @NonNull
  public final LinearLayout toastAnchor;

  private FragItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnScrollToTop, @NonNull ConstraintLayout cstDrag,
      @NonNull RecyclerView listView, @NonNull NyanPlaceholder placeholder,
      @NonNull SelectionToolbar selectionToolbar, @NonNull ShimmerFrameLayout shimmer,
      @NonNull TextInputView textInputView, @NonNull LinearLayout toastAnchor) {
    this.rootView = rootView;
    this.btnScrollToTop = btnScrollToTop;
    this.cstDrag = cstDrag;
    this.listView = listView;
    this.placeholder = placeholder;
    this.selectionToolbar = selectionToolbar;
    this.shimmer = shimmer;
    this.textInputView = textInputView;
    this.toastAnchor = toastAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachToRoot stays false so the branch below is
    // the single place the root is added.
    View root = inflater.inflate(R.layout.frag_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root was added to parent, so a missing view throws while the root is
    // already attached.
    return bind(root);
  }

  @NonNull
  public static FragItemsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // Eight lookups in field order; the first that returns null leaves the block, so with both
      // placeholder and textInputView absent, only placeholder is reported.
      id = R.id.btnScrollToTop;
      ImageButton btnScrollToTop = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollToTop == null) {
        break missingId;
      }

      id = R.id.cstDrag;
      ConstraintLayout cstDrag = ViewBindings.findChildViewById(rootView, id);
      if (cstDrag == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.placeholder;
      NyanPlaceholder placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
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

      id = R.id.textInputView;
      TextInputView textInputView = ViewBindings.findChildViewById(rootView, id);
      if (textInputView == null) {
        break missingId;
      }

      id = R.id.toastAnchor;
      LinearLayout toastAnchor = ViewBindings.findChildViewById(rootView, id);
      if (toastAnchor == null) {
        break missingId;
      }

      // Every local is non-null at this point; the cast assumes frag_items has a ConstraintLayout
      // root.
      return new FragItemsBinding((ConstraintLayout) rootView, btnScrollToTop, cstDrag, listView,
          placeholder, selectionToolbar, shimmer, textInputView, toastAnchor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
