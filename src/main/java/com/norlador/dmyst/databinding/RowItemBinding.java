/*
 * Wraps the row_item layout in a holder of eighteen typed view references: image views, card
 * wrappers, linear containers, a FlexboxLayout and text views. inflate builds the layout and
 * passes its root to bind, and bind can also be given a root inflated elsewhere. bind resolves
 * each child by id in a fixed order, reuses the root for cstRoot, and returns a binding only when
 * every view is found. Otherwise it throws with the first missing id. The root must be a
 * ConstraintLayout, because bind casts it twice.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;

public final class RowItemBinding implements ViewBinding {
  /**
   * The same object as cstRoot, exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cstCheckmark;

  /**
   * Not looked up by id: bind assigns the root view here, so this field aliases rootView.
   */
  @NonNull
  public final ConstraintLayout cstRoot;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final ImageView imgItem;

  @NonNull
  public final ImageView imgItemType;

  @NonNull
  public final MaterialCardView imgItemWrapper;

  @NonNull
  public final ImageView imgPin;

  @NonNull
  public final ImageView imgVideo;

  @NonNull
  public final LinearLayout llFileContainer;

  @NonNull
  public final LinearLayout llLinkPreview;

  /**
   * Typed as FlexboxLayout, unlike the two LinearLayout fields above, so code written for those
   * containers cannot take it directly.
   */
  @NonNull
  public final FlexboxLayout llTags;

  @NonNull
  public final TextView tvTimeAgo;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtFileName;

  @NonNull
  public final TextView txtLinkDescription;

  @NonNull
  public final TextView txtLinkTitle;

  @NonNull
  public final MaterialCardView videoWrapper;

  private RowItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cstCheckmark,
      @NonNull ConstraintLayout cstRoot, @NonNull ImageView imgCheck, @NonNull ImageView imgItem,
      @NonNull ImageView imgItemType, @NonNull MaterialCardView imgItemWrapper,
      @NonNull ImageView imgPin, @NonNull ImageView imgVideo, @NonNull LinearLayout llFileContainer,
      @NonNull LinearLayout llLinkPreview, @NonNull FlexboxLayout llTags, @NonNull TextView tvTimeAgo,
      @NonNull TextView tvType, @NonNull TextView txtContent, @NonNull TextView txtFileName,
      @NonNull TextView txtLinkDescription, @NonNull TextView txtLinkTitle,
      @NonNull MaterialCardView videoWrapper) {
    this.rootView = rootView;
    this.cstCheckmark = cstCheckmark;
    this.cstRoot = cstRoot;
    this.imgCheck = imgCheck;
    this.imgItem = imgItem;
    this.imgItemType = imgItemType;
    this.imgItemWrapper = imgItemWrapper;
    this.imgPin = imgPin;
    this.imgVideo = imgVideo;
    this.llFileContainer = llFileContainer;
    this.llLinkPreview = llLinkPreview;
    this.llTags = llTags;
    this.tvTimeAgo = tvTimeAgo;
    this.tvType = tvType;
    this.txtContent = txtContent;
    this.txtFileName = txtFileName;
    this.txtLinkDescription = txtLinkDescription;
    this.txtLinkTitle = txtLinkTitle;
    this.videoWrapper = videoWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; addView does the attaching and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Lookups run in field order, except for cstRoot. If imgCheck and imgItem exist but
    // imgItemType does not, the break leaves id equal to R.id.imgItemType, and the views after it
    // are never searched.
    missingId: {
      id = R.id.cstCheckmark;
      // findChildViewById is generic, so each result is cast to the declared local type; a view of
      // another class under that id throws ClassCastException rather than breaking out.
      ConstraintLayout cstCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (cstCheckmark == null) {
        break missingId;
      }

      // Taken from the root by cast, not by id; a root of another class throws ClassCastException
      // here, after cstCheckmark has already been found.
      ConstraintLayout cstRoot = (ConstraintLayout) rootView;

      id = R.id.imgCheck;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.imgItem;
      ImageView imgItem = ViewBindings.findChildViewById(rootView, id);
      if (imgItem == null) {
        break missingId;
      }

      id = R.id.imgItemType;
      ImageView imgItemType = ViewBindings.findChildViewById(rootView, id);
      if (imgItemType == null) {
        break missingId;
      }

      id = R.id.imgItemWrapper;
      MaterialCardView imgItemWrapper = ViewBindings.findChildViewById(rootView, id);
      if (imgItemWrapper == null) {
        break missingId;
      }

      id = R.id.imgPin;
      ImageView imgPin = ViewBindings.findChildViewById(rootView, id);
      if (imgPin == null) {
        break missingId;
      }

      id = R.id.imgVideo;
      ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.llFileContainer;
      LinearLayout llFileContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFileContainer == null) {
        break missingId;
      }

      id = R.id.llLinkPreview;
      LinearLayout llLinkPreview = ViewBindings.findChildViewById(rootView, id);
      if (llLinkPreview == null) {
        break missingId;
      }

      id = R.id.llTags;
      FlexboxLayout llTags = ViewBindings.findChildViewById(rootView, id);
      if (llTags == null) {
        break missingId;
      }

      id = R.id.tvTimeAgo;
      TextView tvTimeAgo = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeAgo == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.txtContent;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txtFileName;
      TextView txtFileName = ViewBindings.findChildViewById(rootView, id);
      if (txtFileName == null) {
        break missingId;
      }

      id = R.id.txtLinkDescription;
      TextView txtLinkDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtLinkDescription == null) {
        break missingId;
      }

      id = R.id.txtLinkTitle;
      TextView txtLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtLinkTitle == null) {
        break missingId;
      }

      id = R.id.videoWrapper;
      MaterialCardView videoWrapper = ViewBindings.findChildViewById(rootView, id);
      if (videoWrapper == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and cstRoot refer to the
      // same object.
      return new RowItemBinding((ConstraintLayout) rootView, cstCheckmark, cstRoot, imgCheck,
          imgItem, imgItemType, imgItemWrapper, imgPin, imgVideo, llFileContainer, llLinkPreview,
          llTags, tvTimeAgo, tvType, txtContent, txtFileName, txtLinkDescription, txtLinkTitle,
          videoWrapper);
    }
    // id holds the failed lookup, for example R.id.videoWrapper if every other view was present;
    // getResourceName turns it into package:id/videoWrapper for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
