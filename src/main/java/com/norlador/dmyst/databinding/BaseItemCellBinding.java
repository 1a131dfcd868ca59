/*
 * Binds the base_item_cell layout to typed fields. There are eleven child views looked up below
 * the root, plus the root itself, which is exposed both through getRoot and as cstRoot. inflate
 * builds the layout and passes its root to bind, and bind can also be used alone on a root
 * inflated elsewhere. Lookups run in field order and stop at the first absent view, throwing a
 * NullPointerException that names it. The layout must hold views of the declared classes,
 * including GroupTagView and FlexboxLayout, or their subclasses, under the matching ids; otherwise
 * the assignment in bind throws ClassCastException.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;
import com.norlador.dmyst.views.GroupTagView;
import com.google.android.flexbox.FlexboxLayout;

public final class BaseItemCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final ConstraintLayout cstCheckmark;

  /**
   * Refers to the same object as rootView; it is not a separate child.
   */
  @NonNull
  public final ConstraintLayout cstRoot;

  @NonNull
  public final GroupTagView groupTagView;

  @NonNull
  public final ImageView imgCheck;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View imgCheckWhiteBg;

  @NonNull
  public final ImageView imgItemType;

  @NonNull
  public final ImageView imgPin;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final FlexboxLayout llTags;

  @NonNull
  public final TextView tvTimeAgo;

  @NonNull
  public final TextView tvType;

  /**
   * Stores the references as given; bind has already found every view.
   */
  private BaseItemCellBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout contentView,
      @NonNull ConstraintLayout cstCheckmark, @NonNull ConstraintLayout cstRoot,
      @NonNull GroupTagView groupTagView, @NonNull ImageView imgCheck, @NonNull View imgCheckWhiteBg,
      @NonNull ImageView imgItemType, @NonNull ImageView imgPin, @NonNull LinearLayout llRoot,
      @NonNull FlexboxLayout llTags, @NonNull TextView tvTimeAgo, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.cstCheckmark = cstCheckmark;
    this.cstRoot = cstRoot;
    this.groupTagView = groupTagView;
    this.imgCheck = imgCheck;
    this.imgCheckWhiteBg = imgCheckWhiteBg;
    this.imgItemType = imgItemType;
    this.imgPin = imgPin;
    this.llRoot = llRoot;
    this.llTags = llTags;
    this.tvTimeAgo = tvTimeAgo;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseItemCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same flow as the one-argument form, except that the parent supplies layout params to the
   * inflater. addView attaches the root only when asked, and a true flag with a null parent throws
   * at addView. bind runs after attaching, so a missing child fails after the root is already in
   * the parent.
   */
  @NonNull
  public static BaseItemCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_item_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a ConstraintLayout throws ClassCastException at the cstRoot cast. That
   * happens only if contentView and cstCheckmark were found first; otherwise a
   * NullPointerException comes earlier.
   */
  @NonNull
  public static BaseItemCellBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.contentView;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.cstCheckmark;
      ConstraintLayout cstCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (cstCheckmark == null) {
        break missingId;
      }

      // cstRoot needs no lookup and can never be missing, so id is left unchanged here and still
      // holds R.id.cstCheckmark until the next assignment.
      ConstraintLayout cstRoot = (ConstraintLayout) rootView;

      id = R.id.groupTagView;
      GroupTagView groupTagView = ViewBindings.findChildViewById(rootView, id);
      if (groupTagView == null) {
        break missingId;
      }

      id = R.id.imgCheck;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.imgCheckWhiteBg;
      View imgCheckWhiteBg = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckWhiteBg == null) {
        break missingId;
      }

      id = R.id.imgItemType;
      ImageView imgItemType = ViewBindings.findChildViewById(rootView, id);
      if (imgItemType == null) {
        break missingId;
      }

      id = R.id.imgPin;
      ImageView imgPin = ViewBindings.findChildViewById(rootView, id);
      if (imgPin == null) {
        break missingId;
      }

      id = R.id.llRoot;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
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

      // rootView goes in twice after the same cast: once as the private root and once as cstRoot.
      // Both therefore point to one view.
      return new BaseItemCellBinding((ConstraintLayout) rootView, contentView, cstCheckmark,
          cstRoot, groupTagView, imgCheck, imgCheckWhiteBg, imgItemType, imgPin, llRoot, llTags,
          tvTimeAgo, tvType);
    }
    // getResourceName turns the int id into a full package:type/name string and throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
