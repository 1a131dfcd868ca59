/*
 * Binds the row_premium layout's six children to typed fields: an image button, a nested
 * ConstraintLayout, a plain View and three text views. inflate builds the layout and passes its
 * root to bind. bind checks each id in order and builds no binding when one is missing.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class RowPremiumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ConstraintLayout cstContent;

  /**
   * Kept as a plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View spacer;

  @NonNull
  public final TextView subTxt;

  @NonNull
  public final TextView txt;

  @NonNull
  public final TextView txtDiamond;

  private RowPremiumBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ConstraintLayout cstContent, @NonNull View spacer, @NonNull TextView subTxt,
      @NonNull TextView txt, @NonNull TextView txtDiamond) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cstContent = cstContent;
    this.spacer = spacer;
    this.subTxt = subTxt;
    this.txt = txt;
    this.txtDiamond = txtDiamond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, which leaves the root
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView attaches the root and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.row_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPremiumBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Lookups follow field order, from btnClose to txtDiamond. If btnClose, cstContent and spacer
    // resolve but subTxt does not, id is R.id.subTxt after the break.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cstContent;
      ConstraintLayout cstContent = ViewBindings.findChildViewById(rootView, id);
      if (cstContent == null) {
        break missingId;
      }

      id = R.id.spacer;
      // Because spacer is typed as View, this lookup cannot fail with ClassCastException on an
      // unexpected view class; only a missing view breaks out.
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.subTxt;
      TextView subTxt = ViewBindings.findChildViewById(rootView, id);
      if (subTxt == null) {
        break missingId;
      }

      id = R.id.txt;
      TextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      id = R.id.txtDiamond;
      TextView txtDiamond = ViewBindings.findChildViewById(rootView, id);
      if (txtDiamond == null) {
        break missingId;
      }

      // The root cast runs only after all six children have been found.
      return new RowPremiumBinding((ConstraintLayout) rootView, btnClose, cstContent, spacer,
          subTxt, txt, txtDiamond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
