/*
 * Holds typed references to the root and fourteen child views of the frag_drawer layout, from the
 * premium button and branding block through the grouped LinearLayout sections to the storage text
 * and progress bar. inflate builds the tree and passes it to bind. bind looks each view up under
 * the root in the order the fields are declared and reaches the private constructor only when all
 * fourteen are found, so a caller holding an instance may use any field without a null check.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class FragDrawerBinding implements ViewBinding {
  /**
   * The root is private and exposed through getRoot, whose return type is narrowed from View to
   * ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnPremium;

  @NonNull
  public final ConstraintLayout cstBranding;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView lblStorageLimit;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llFooter;

  @NonNull
  public final LinearLayout llGroups;

  @NonNull
  public final LinearLayout llMisc;

  @NonNull
  public final LinearLayout llRecent;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ProgressBar storageProgress;

  @NonNull
  public final TextView txtGeneralHeader;

  @NonNull
  public final TextView txtGroupsHeader;

  @NonNull
  public final TextView txtStorage;

  /**
   * Private so that bind, which checks every argument first, is the only way to create an
   * instance.
   */
  private FragDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnPremium, @NonNull ConstraintLayout cstBranding,
      @NonNull ImageView imgLogo, @NonNull TextView lblStorageLimit, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llFooter, @NonNull LinearLayout llGroups, @NonNull LinearLayout llMisc,
      @NonNull LinearLayout llRecent, @NonNull ScrollView scrollView,
      @NonNull ProgressBar storageProgress, @NonNull TextView txtGeneralHeader,
      @NonNull TextView txtGroupsHeader, @NonNull TextView txtStorage) {
    this.rootView = rootView;
    this.btnPremium = btnPremium;
    this.cstBranding = cstBranding;
    this.imgLogo = imgLogo;
    this.lblStorageLimit = lblStorageLimit;
    this.llDelete = llDelete;
    this.llFooter = llFooter;
    this.llGroups = llGroups;
    this.llMisc = llMisc;
    this.llRecent = llRecent;
    this.scrollView = scrollView;
    this.storageProgress = storageProgress;
    this.txtGeneralHeader = txtGeneralHeader;
    this.txtGroupsHeader = txtGroupsHeader;
    this.txtStorage = txtStorage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params; attachToRoot is false so
    // the tree is never added twice, and the branch below does any attaching.
    View root = inflater.inflate(R.layout.frag_drawer, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent in that case throws
      // NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDrawerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // The fourteen lookups follow field order and each returns null when no view under the root
      // has that id; the first null ends the labelled block, so later views are never looked up
      // and only that one is reported.
      id = R.id.btnPremium;
      AppCompatButton btnPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnPremium == null) {
        break missingId;
      }

      id = R.id.cstBranding;
      ConstraintLayout cstBranding = ViewBindings.findChildViewById(rootView, id);
      if (cstBranding == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      // lblStorageLimit, txtStorage and storageProgress are separate lookups; a layout that drops
      // any one of them makes the whole bind fail, not just that field.
      id = R.id.lblStorageLimit;
      TextView lblStorageLimit = ViewBindings.findChildViewById(rootView, id);
      if (lblStorageLimit == null) {
        break missingId;
      }

      id = R.id.llDelete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.llFooter;
      LinearLayout llFooter = ViewBindings.findChildViewById(rootView, id);
      if (llFooter == null) {
        break missingId;
      }

      id = R.id.llGroups;
      LinearLayout llGroups = ViewBindings.findChildViewById(rootView, id);
      if (llGroups == null) {
        break missingId;
      }

      id = R.id.llMisc;
      LinearLayout llMisc = ViewBindings.findChildViewById(rootView, id);
      if (llMisc == null) {
        break missingId;
      }

      id = R.id.llRecent;
      LinearLayout llRecent = ViewBindings.findChildViewById(rootView, id);
      if (llRecent == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.storageProgress;
      ProgressBar storageProgress = ViewBindings.findChildViewById(rootView, id);
      if (storageProgress == null) {
        break missingId;
      }

      id = R.id.txtGeneralHeader;
      TextView txtGeneralHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtGeneralHeader == null) {
        break missingId;
      }

      id = R.id.txtGroupsHeader;
      TextView txtGroupsHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtGroupsHeader == null) {
        break missingId;
      }

      id = R.id.txtStorage;
      TextView txtStorage = ViewBindings.findChildViewById(rootView, id);
      if (txtStorage == null) {
        break missingId;
      }

      // All fourteen locals are non-null here, which is what lets the fields carry NonNull; the
      // cast needs a ConstraintLayout root or it throws ClassCastException.
      return new FragDrawerBinding((ConstraintLayout) rootView, btnPremium, cstBranding, imgLogo,
          lblStorageLimit, llDelete, llFooter, llGroups, llMisc, llRecent, scrollView,
          storageProgress, txtGeneralHeader, txtGroupsHeader, txtStorage);
    }
    // Reached only through a break, so id is the view that was not found; the NullPointerException
    // carries its resource name, for example one ending in id/llGroups if that was the first
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
