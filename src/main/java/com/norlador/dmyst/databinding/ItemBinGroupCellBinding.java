/*
 * Wraps the item_bin_group_cell layout, exposing its ConstraintLayout root, a MaterialCardView, an
 * ImageView and two TextViews. bind looks them up in the order cardImgView, imgView, txtContent,
 * txtGroupName. The first null ends the labeled block, and the id held at that moment becomes the
 * resource name in the thrown NullPointerException. Both inflate overloads funnel into bind, so a
 * binding exists only when all four children were found.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemBinGroupCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardImgView;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtGroupName;

  /**
   * Private: each field is assigned once from bind's checked lookups.
   */
  private ItemBinGroupCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardImgView, @NonNull ImageView imgView,
      @NonNull TextView txtContent, @NonNull TextView txtGroupName) {
    this.rootView = rootView;
    this.cardImgView = cardImgView;
    this.imgView = imgView;
    this.txtContent = txtContent;
    this.txtGroupName = txtGroupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBinGroupCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBinGroupCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false, so parent only supplies layout parameters. Any attaching is done
    // by addView next, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bin_group_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBinGroupCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still holds the id whose
      // lookup came back null.
      id = R.id.cardImgView;
      MaterialCardView cardImgView = ViewBindings.findChildViewById(rootView, id);
      if (cardImgView == null) {
        break missingId;
      }

      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.txtContent;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txtGroupName;
      TextView txtGroupName = ViewBindings.findChildViewById(rootView, id);
      if (txtGroupName == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; otherwise the cast throws a
      // ClassCastException.
      return new ItemBinGroupCellBinding((ConstraintLayout) rootView, cardImgView, imgView,
          txtContent, txtGroupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
