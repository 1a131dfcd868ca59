/*
 * Binds the views of the recent_text_cell layout to typed fields, so callers can reach them
 * without their own id lookups. Either inflate overload builds the layout and hands its root to
 * bind. bind can also be called alone on a view inflated elsewhere. bind resolves twelve child
 * views by id in a fixed order and builds the holder only if every one is present, otherwise it
 * throws. The root must be a ConstraintLayout, because bind casts it, and every field is final and
 * set once by the private constructor.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class RecentTextCellBinding implements ViewBinding {
  /**
   * The inflated layout root, reached from outside only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnMain;

  @NonNull
  public final Button btnPremium;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ConstraintLayout cstImage;

  @NonNull
  public final ImageView imgContent;

  @NonNull
  public final ImageView imgIcon;

  /**
   * A child view with the id parent inside the layout; it is unrelated to the ViewGroup argument
   * named parent in inflate.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final ConstraintLayout parentEmpty;

  @NonNull
  public final ConstraintLayout parentPremium;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtGroupName;

  @NonNull
  public final TextView txtPlaceholder;

  private RecentTextCellBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnMain,
      @NonNull Button btnPremium, @NonNull ImageButton btnShare, @NonNull ConstraintLayout cstImage,
      @NonNull ImageView imgContent, @NonNull ImageView imgIcon, @NonNull ConstraintLayout parent,
      @NonNull ConstraintLayout parentEmpty, @NonNull ConstraintLayout parentPremium,
      @NonNull TextView txtContent, @NonNull TextView txtGroupName,
      @NonNull TextView txtPlaceholder) {
    this.rootView = rootView;
    this.btnMain = btnMain;
    this.btnPremium = btnPremium;
    this.btnShare = btnShare;
    this.cstImage = cstImage;
    this.imgContent = imgContent;
    this.imgIcon = imgIcon;
    this.parent = parent;
    this.parentEmpty = parentEmpty;
    this.parentPremium = parentPremium;
    this.txtContent = txtContent;
    this.txtGroupName = txtGroupName;
    this.txtPlaceholder = txtPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentTextCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for that container, and false keeps it
    // from attaching; the addView below does the attaching, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.recent_text_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentTextCellBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // On success the block returns, so the lines after it run only after a break, with id still
    // holding the lookup that failed. If btnMain and btnPremium are found but btnShare is not, id
    // is R.id.btnShare, and later views are never checked.
    missingId: {
      id = R.id.btnMain;
      Button btnMain = ViewBindings.findChildViewById(rootView, id);
      if (btnMain == null) {
        break missingId;
      }

      id = R.id.btnPremium;
      Button btnPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnPremium == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cstImage;
      ConstraintLayout cstImage = ViewBindings.findChildViewById(rootView, id);
      if (cstImage == null) {
        break missingId;
      }

      id = R.id.imgContent;
      ImageView imgContent = ViewBindings.findChildViewById(rootView, id);
      if (imgContent == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.parent;
      ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.parentEmpty;
      ConstraintLayout parentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (parentEmpty == null) {
        break missingId;
      }

      id = R.id.parentPremium;
      ConstraintLayout parentPremium = ViewBindings.findChildViewById(rootView, id);
      if (parentPremium == null) {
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

      id = R.id.txtPlaceholder;
      TextView txtPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (txtPlaceholder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout,
      // even when all twelve children were found.
      return new RecentTextCellBinding((ConstraintLayout) rootView, btnMain, btnPremium, btnShare,
          cstImage, imgContent, imgIcon, parent, parentEmpty, parentPremium, txtContent,
          txtGroupName, txtPlaceholder);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, for example
    // ending in id/btnShare, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
