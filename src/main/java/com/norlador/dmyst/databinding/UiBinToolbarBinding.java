/*
 * Binds the ui_bin_toolbar layout, whose children are inflated into a parent given by the caller,
 * with that parent acting as the root. The binding exposes seven required views: an inset view,
 * delete, more and recover buttons, two ConstraintLayout sections and an item-count text. inflate
 * must receive a non-null parent. bind can also be called on a view that already contains these
 * ids, and fails with a NullPointerException naming the first id it does not find.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class UiBinToolbarBinding implements ViewBinding {
  /**
   * Either the parent given to inflate or the view given to bind; typed as View since no root of a
   * specific class is assumed.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View bottomInsetView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final Button btnRecover;

  @NonNull
  public final ConstraintLayout cstAction;

  @NonNull
  public final ConstraintLayout cstInfo;

  @NonNull
  public final TextView txtItemCount;

  private UiBinToolbarBinding(@NonNull View rootView, @NonNull View bottomInsetView,
      @NonNull Button btnDelete, @NonNull ImageButton btnMore, @NonNull Button btnRecover,
      @NonNull ConstraintLayout cstAction, @NonNull ConstraintLayout cstInfo,
      @NonNull TextView txtItemCount) {
    this.rootView = rootView;
    this.bottomInsetView = bottomInsetView;
    this.btnDelete = btnDelete;
    this.btnMore = btnMore;
    this.btnRecover = btnRecover;
    this.cstAction = cstAction;
    this.cstInfo = cstInfo;
    this.txtItemCount = txtItemCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBinToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws with the message parent, before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null root attaches the layout's views to parent and returns parent,
    // which is why bind receives parent rather than a new view.
    inflater.inflate(R.layout.ui_bin_toolbar, parent);
    return bind(parent);
  }

  @NonNull
  public static UiBinToolbarBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id set to that child's id.
    int id;
    missingId: {
      // Seven lookups run in a fixed order. A layout lacking both btnMore and cstInfo, say, is
      // reported as missing btnMore.
      id = R.id.bottomInsetView;
      View bottomInsetView = ViewBindings.findChildViewById(rootView, id);
      if (bottomInsetView == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnMore;
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btnRecover;
      Button btnRecover = ViewBindings.findChildViewById(rootView, id);
      if (btnRecover == null) {
        break missingId;
      }

      id = R.id.cstAction;
      ConstraintLayout cstAction = ViewBindings.findChildViewById(rootView, id);
      if (cstAction == null) {
        break missingId;
      }

      id = R.id.cstInfo;
      ConstraintLayout cstInfo = ViewBindings.findChildViewById(rootView, id);
      if (cstInfo == null) {
        break missingId;
      }

      id = R.id.txtItemCount;
      TextView txtItemCount = ViewBindings.findChildViewById(rootView, id);
      if (txtItemCount == null) {
        break missingId;
      }

      return new UiBinToolbarBinding(rootView, bottomInsetView, btnDelete, btnMore, btnRecover,
          cstAction, cstInfo, txtItemCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
