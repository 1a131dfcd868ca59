/*
 * Binds the share sheet layout: twelve typed child views are looked up under a ConstraintLayout
 * root and held as final fields for the life of the binding. inflate builds the tree detached,
 * attaches it if asked, then defers to bind. bind checks each id in a fixed order and either
 * returns a complete binding or throws, naming the first absent view. No field is null once a
 * binding exists, because construction happens only after every lookup succeeds.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;
import com.norlador.dmyst.share.SharePreviewView;

/**
 * Binding for activity_share2, the share sheet: content, error and loading states plus the bottom
 * share bar.
 */
public final class ActivityShare2Binding implements ViewBinding {
  /**
   * The layout root that getRoot returns; it is private, so callers reach it only through the
   * ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final ConstraintLayout cstError;

  @NonNull
  public final ConstraintLayout cstLoading;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * A custom view type; findChildViewById is generic, so an element with this id but another class
   * fails with ClassCastException at the assignment in bind rather than being reported as a
   * missing view.
   */
  @NonNull
  public final SharePreviewView sharePreview;

  @NonNull
  public final TextView txtDescription;

  /**
   * Private: instances come only from bind, which passes only arguments it has already found to be
   * non-null.
   */
  private ActivityShare2Binding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnContinue, @NonNull Button btnShare, @NonNull ConstraintLayout cstError,
      @NonNull ConstraintLayout cstLoading, @NonNull ImageView imgIcon,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llShare,
      @NonNull ProgressBar progressBar2, @NonNull RadioGroup radioGroup,
      @NonNull SharePreviewView sharePreview, @NonNull TextView txtDescription) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.btnShare = btnShare;
    this.cstError = cstError;
    this.cstLoading = cstLoading;
    this.imgIcon = imgIcon;
    this.llContent = llContent;
    this.llShare = llShare;
    this.progressBar2 = progressBar2;
    this.radioGroup = radioGroup;
    this.sharePreview = sharePreview;
    this.txtDescription = txtDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShare2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied until the caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShare2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_share2, parent, false);
    if (attachToParent) {
      // Because the parent was passed to inflate, the root already carries LayoutParams generated
      // by that parent, and addView keeps them.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShare2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Example: if llShare is absent, the block exits with id still holding R.id.llShare, and every
    // view checked before it is discarded.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cstError;
      ConstraintLayout cstError = ViewBindings.findChildViewById(rootView, id);
      if (cstError == null) {
        break missingId;
      }

      id = R.id.cstLoading;
      ConstraintLayout cstLoading = ViewBindings.findChildViewById(rootView, id);
      if (cstLoading == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llShare;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.sharePreview;
      SharePreviewView sharePreview = ViewBindings.findChildViewById(rootView, id);
      if (sharePreview == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the root is cast unchecked, so a root that
      // is not a ConstraintLayout throws ClassCastException here.
      return new ActivityShare2Binding((ConstraintLayout) rootView, btnCancel, btnContinue,
          btnShare, cstError, cstLoading, imgIcon, llContent, llShare, progressBar2, radioGroup,
          sharePreview, txtDescription);
    }
    // getResourceName can itself throw Resources.NotFoundException if id is not defined in the
    // view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as NullPointerException, with the resolved name appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
