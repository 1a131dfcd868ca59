/*
 * Wraps item_link_cell: a ConstraintLayout root with a LinearLayout llLinkPreview and three
 * TextViews. bind resolves llLinkPreview, txtContent, txtLinkDescription and txtLinkTitle in that
 * order. The first lookup that returns null breaks out of the labeled block, and the id left in
 * the variable is reported in the NullPointerException. Only after all four lookups succeed is the
 * root cast and the binding built.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class ItemLinkCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llLinkPreview;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtLinkDescription;

  @NonNull
  public final TextView txtLinkTitle;

  /**
   * Private; reachable only from bind.
   */
  private ItemLinkCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llLinkPreview, @NonNull TextView txtContent,
      @NonNull TextView txtLinkDescription, @NonNull TextView txtLinkTitle) {
    this.rootView = rootView;
    this.llLinkPreview = llLinkPreview;
    this.txtContent = txtContent;
    this.txtLinkDescription = txtLinkDescription;
    this.txtLinkTitle = txtLinkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLinkCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLinkCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so parent contributes layout parameters only. The addView below attaches
    // the view and throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.item_link_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLinkCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.llLinkPreview;
      LinearLayout llLinkPreview = ViewBindings.findChildViewById(rootView, id);
      if (llLinkPreview == null) {
        break missingId;
      }

      id = R.id.txtContent;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txtLinkDescription;
      TextView txtLinkDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtLinkDescription == null) {
        break missingId;
      }

      // For example, a layout that has every child except txtLinkTitle passes three checks and
      // then throws with txtLinkTitle's resource name.
      id = R.id.txtLinkTitle;
      TextView txtLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtLinkTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws a
      // ClassCastException.
      return new ItemLinkCellBinding((ConstraintLayout) rootView, llLinkPreview, txtContent,
          txtLinkDescription, txtLinkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
