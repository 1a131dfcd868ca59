/*
 * Holds typed references to the views of the dialog_settings2 layout so callers reach them without
 * repeated id lookups. Callers either inflate the layout, which then delegates to bind, or pass an
 * existing root straight to bind. bind checks each required child in a fixed order and fails with
 * the resource name of the first absent one. The root must be a ConstraintLayout and also serves
 * as cstRoot.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class DialogSettings2Binding implements ViewBinding {
  /**
   * Same object as cstRoot; getRoot exposes it to code that only knows the ViewBinding interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cstContent;

  @NonNull
  public final ConstraintLayout cstRoot;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llApp;

  @NonNull
  public final LinearLayout llSecurity;

  @NonNull
  public final TextView txtVersion;

  private DialogSettings2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cstContent, @NonNull ConstraintLayout cstRoot,
      @NonNull LinearLayout llAccount, @NonNull LinearLayout llApp,
      @NonNull LinearLayout llSecurity, @NonNull TextView txtVersion) {
    this.rootView = rootView;
    this.cstContent = cstContent;
    this.cstRoot = cstRoot;
    this.llAccount = llAccount;
    this.llApp = llApp;
    this.llSecurity = llSecurity;
    this.txtVersion = txtVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettings2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout parameters to the inflater, and the view is added
   * to it by hand afterwards, so parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static DialogSettings2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_settings2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettings2Binding bind(@NonNull View rootView) {
    // Each failed lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cstContent;
      // findChildViewById searches the descendants of rootView, and its generic result is cast to
      // the declared type on assignment, so a view with this id but another class throws
      // ClassCastException rather than taking the missing-view path.
      ConstraintLayout cstContent = ViewBindings.findChildViewById(rootView, id);
      if (cstContent == null) {
        break missingId;
      }

      // The root itself is the cstRoot view, so it needs no lookup and no id check; a root that is
      // not a ConstraintLayout fails here with a ClassCastException.
      ConstraintLayout cstRoot = (ConstraintLayout) rootView;

      id = R.id.llAccount;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.llApp;
      LinearLayout llApp = ViewBindings.findChildViewById(rootView, id);
      if (llApp == null) {
        break missingId;
      }

      id = R.id.llSecurity;
      LinearLayout llSecurity = ViewBindings.findChildViewById(rootView, id);
      if (llSecurity == null) {
        break missingId;
      }

      id = R.id.txtVersion;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the same root object fills both rootView and
      // cstRoot.
      return new DialogSettings2Binding((ConstraintLayout) rootView, cstContent, cstRoot, llAccount,
          llApp, llSecurity, txtVersion);
    }
    // id still holds the last id tried, which is the missing one; for example, if llApp and
    // llSecurity are both absent, the search stops at llApp and the message ends with the llApp
    // entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
