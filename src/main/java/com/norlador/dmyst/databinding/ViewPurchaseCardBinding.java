/*
 * Binds the purchase-card layout, a LinearLayout root with four labels, to typed fields. inflate
 * builds the tree without attaching it, adds the root to parent only when attachToParent is set,
 * and then binds that root, so getRoot returns the layout's own top-level view. bind looks the
 * four labels up by ID in order and throws with the name of the first one that is missing.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class ViewPurchaseCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblFullPrice;

  @NonNull
  public final TextView lblMonthNumber;

  @NonNull
  public final TextView lblMonthPrice;

  @NonNull
  public final TextView lblTime;

  /**
   * The same LinearLayout object as rootView; bind takes it from the root instead of looking it
   * up.
   */
  @NonNull
  public final LinearLayout purchaseCard;

  private ViewPurchaseCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblFullPrice, @NonNull TextView lblMonthNumber,
      @NonNull TextView lblMonthPrice, @NonNull TextView lblTime,
      @NonNull LinearLayout purchaseCard) {
    this.rootView = rootView;
    this.lblFullPrice = lblFullPrice;
    this.lblMonthNumber = lblMonthNumber;
    this.lblMonthPrice = lblMonthPrice;
    this.lblTime = lblTime;
    this.purchaseCard = purchaseCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPurchaseCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached card: with no parent there are no parent layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPurchaseCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; the parent, if any, only supplies layout params. A
    // true attachToParent with a null parent makes parent.addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.view_purchase_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPurchaseCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lblFullPrice;
      TextView lblFullPrice = ViewBindings.findChildViewById(rootView, id);
      if (lblFullPrice == null) {
        break missingId;
      }

      id = R.id.lblMonthNumber;
      TextView lblMonthNumber = ViewBindings.findChildViewById(rootView, id);
      if (lblMonthNumber == null) {
        break missingId;
      }

      id = R.id.lblMonthPrice;
      TextView lblMonthPrice = ViewBindings.findChildViewById(rootView, id);
      if (lblMonthPrice == null) {
        break missingId;
      }

      id = R.id.lblTime;
      TextView lblTime = ViewBindings.findChildViewById(rootView, id);
      if (lblTime == null) {
        break missingId;
      }

      // The card is the root itself, so it is taken directly by a cast rather than searched for
      // among the root's children. The cast throws a ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout purchaseCard = (LinearLayout) rootView;

      return new ViewPurchaseCardBinding((LinearLayout) rootView, lblFullPrice, lblMonthNumber,
          lblMonthPrice, lblTime, purchaseCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
