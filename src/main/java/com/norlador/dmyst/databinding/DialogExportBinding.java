/*
 * Keeps typed references to the views of the dialog_export layout. These include four parallel
 * sets, each pairing a Button, a ConstraintLayout and a ProgressBar under the Csv, Json, Plain and
 * Zip names, plus four TextViews, an ImageView and cstContent. inflate builds the tree and calls
 * bind, which looks the views up by id and throws at the first absent one. The root is both
 * returned by getRoot and exposed as cstRoot, so the two always refer to the same view.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class DialogExportBinding implements ViewBinding {
  /**
   * Same object as cstRoot; bind passes its one cast root into both constructor slots.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCsv;

  @NonNull
  public final Button btnJson;

  @NonNull
  public final Button btnPlain;

  @NonNull
  public final Button btnZip;

  @NonNull
  public final ConstraintLayout cstContent;

  /**
   * Not found by id: bind assigns the root view itself here, so cstRoot == getRoot() holds for
   * every instance.
   */
  @NonNull
  public final ConstraintLayout cstRoot;

  @NonNull
  public final ImageView imgCount;

  @NonNull
  public final ConstraintLayout llCsv;

  @NonNull
  public final ConstraintLayout llJson;

  @NonNull
  public final ConstraintLayout llPlain;

  @NonNull
  public final ConstraintLayout llZip;

  @NonNull
  public final ProgressBar progressBarCsv;

  @NonNull
  public final ProgressBar progressBarJson;

  @NonNull
  public final ProgressBar progressBarPlain;

  @NonNull
  public final ProgressBar progressBarZip;

  @NonNull
  public final TextView txtFileHeader;

  @NonNull
  public final TextView txtPremium;

  @NonNull
  public final TextView txtText;

  @NonNull
  public final TextView txtTextHeader;

  /**
   * Called only from bind once all eighteen child lookups are non-null; rootView and cstRoot
   * arrive as the same reference.
   */
  private DialogExportBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCsv,
      @NonNull Button btnJson, @NonNull Button btnPlain, @NonNull Button btnZip,
      @NonNull ConstraintLayout cstContent, @NonNull ConstraintLayout cstRoot,
      @NonNull ImageView imgCount, @NonNull ConstraintLayout llCsv, @NonNull ConstraintLayout llJson,
      @NonNull ConstraintLayout llPlain, @NonNull ConstraintLayout llZip,
      @NonNull ProgressBar progressBarCsv, @NonNull ProgressBar progressBarJson,
      @NonNull ProgressBar progressBarPlain, @NonNull ProgressBar progressBarZip,
      @NonNull TextView txtFileHeader, @NonNull TextView txtPremium, @NonNull TextView txtText,
      @NonNull TextView txtTextHeader) {
    this.rootView = rootView;
    this.btnCsv = btnCsv;
    this.btnJson = btnJson;
    this.btnPlain = btnPlain;
    this.btnZip = btnZip;
    this.cstContent = cstContent;
    this.cstRoot = cstRoot;
    this.imgCount = imgCount;
    this.llCsv = llCsv;
    this.llJson = llJson;
    this.llPlain = llPlain;
    this.llZip = llZip;
    this.progressBarCsv = progressBarCsv;
    this.progressBarJson = progressBarJson;
    this.progressBarPlain = progressBarPlain;
    this.progressBarZip = progressBarZip;
    this.txtFileHeader = txtFileHeader;
    this.txtPremium = txtPremium;
    this.txtText = txtText;
    this.txtTextHeader = txtTextHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the dialog_export root instead
    // of parent and bind sees the right tree.
    View root = inflater.inflate(R.layout.dialog_export, parent, false);
    // parent must be non-null when attachToParent is true; addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every break exits to the lines after this block with id naming the failed lookup; only the
    // return leaves normally.
    missingId: {
      // Lookups run alphabetically by id and stop at the first miss, so a layout lacking both
      // llZip and txtText reports llZip.
      id = R.id.btnCsv;
      Button btnCsv = ViewBindings.findChildViewById(rootView, id);
      if (btnCsv == null) {
        break missingId;
      }

      id = R.id.btnJson;
      Button btnJson = ViewBindings.findChildViewById(rootView, id);
      if (btnJson == null) {
        break missingId;
      }

      id = R.id.btnPlain;
      Button btnPlain = ViewBindings.findChildViewById(rootView, id);
      if (btnPlain == null) {
        break missingId;
      }

      id = R.id.btnZip;
      Button btnZip = ViewBindings.findChildViewById(rootView, id);
      if (btnZip == null) {
        break missingId;
      }

      id = R.id.cstContent;
      ConstraintLayout cstContent = ViewBindings.findChildViewById(rootView, id);
      if (cstContent == null) {
        break missingId;
      }

      // The root is taken by cast, not lookup, and this runs after the first five lookups: a root
      // of another type throws ClassCastException here before imgCount and later ids are checked.
      ConstraintLayout cstRoot = (ConstraintLayout) rootView;

      id = R.id.imgCount;
      ImageView imgCount = ViewBindings.findChildViewById(rootView, id);
      if (imgCount == null) {
        break missingId;
      }

      id = R.id.llCsv;
      ConstraintLayout llCsv = ViewBindings.findChildViewById(rootView, id);
      if (llCsv == null) {
        break missingId;
      }

      id = R.id.llJson;
      ConstraintLayout llJson = ViewBindings.findChildViewById(rootView, id);
      if (llJson == null) {
        break missingId;
      }

      id = R.id.llPlain;
      ConstraintLayout llPlain = ViewBindings.findChildViewById(rootView, id);
      if (llPlain == null) {
        break missingId;
      }

      id = R.id.llZip;
      ConstraintLayout llZip = ViewBindings.findChildViewById(rootView, id);
      if (llZip == null) {
        break missingId;
      }

      id = R.id.progressBarCsv;
      ProgressBar progressBarCsv = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCsv == null) {
        break missingId;
      }

      id = R.id.progressBarJson;
      ProgressBar progressBarJson = ViewBindings.findChildViewById(rootView, id);
      if (progressBarJson == null) {
        break missingId;
      }

      id = R.id.progressBarPlain;
      ProgressBar progressBarPlain = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPlain == null) {
        break missingId;
      }

      id = R.id.progressBarZip;
      ProgressBar progressBarZip = ViewBindings.findChildViewById(rootView, id);
      if (progressBarZip == null) {
        break missingId;
      }

      id = R.id.txtFileHeader;
      TextView txtFileHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtFileHeader == null) {
        break missingId;
      }

      id = R.id.txtPremium;
      TextView txtPremium = ViewBindings.findChildViewById(rootView, id);
      if (txtPremium == null) {
        break missingId;
      }

      id = R.id.txtText;
      TextView txtText = ViewBindings.findChildViewById(rootView, id);
      if (txtText == null) {
        break missingId;
      }

      id = R.id.txtTextHeader;
      TextView txtTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtTextHeader == null) {
        break missingId;
      }

      // cstRoot fills both the root and the cstRoot parameters, so the constructor receives one
      // view twice.
      return new DialogExportBinding(cstRoot, btnCsv, btnJson, btnPlain, btnZip, cstContent, cstRoot,
          imgCount, llCsv, llJson, llPlain, llZip, progressBarCsv, progressBarJson, progressBarPlain,
          progressBarZip, txtFileHeader, txtPremium, txtText, txtTextHeader);
    }
    // Here id is the last assigned lookup, e.g. R.id.progressBarJson if the first eleven lookups
    // passed and that one failed; getResourceName expands it to a full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
