/*
 * Binds the drawer_scanner layout, exposing an instruction label, a loading container, a
 * CodeScannerView from the code scanner library and a progress text. inflate produces the view
 * tree and forwards it to bind. bind checks the four ids in order and either returns a binding
 * holding all of them or throws NullPointerException with the resource name of the first one
 * missing.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.budiyev.android.codescanner.CodeScannerView;
import com.norlador.dmyst.R;

public final class DrawerScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblInstruction;

  @NonNull
  public final ConstraintLayout loadingView;

  @NonNull
  public final CodeScannerView scannerView;

  @NonNull
  public final TextView txtProgress;

  private DrawerScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblInstruction, @NonNull ConstraintLayout loadingView,
      @NonNull CodeScannerView scannerView, @NonNull TextView txtProgress) {
    this.rootView = rootView;
    this.lblInstruction = lblInstruction;
    this.loadingView = loadingView;
    this.scannerView = scannerView;
    this.txtProgress = txtProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; attaching happens below and only when the
    // flag is true.
    View root = inflater.inflate(R.layout.drawer_scanner, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws here, so callers asking to attach must pass a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerScannerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.lblInstruction;
      TextView lblInstruction = ViewBindings.findChildViewById(rootView, id);
      if (lblInstruction == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ConstraintLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // This id is scanner_view in the layout although the field is scannerView, so a rename in
      // the layout must keep this constant in step.
      id = R.id.scanner_view;
      // The variable's type sets the cast, so a view with this id that is not a CodeScannerView
      // throws ClassCastException rather than the missing-view error.
      CodeScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
      if (scannerView == null) {
        break missingId;
      }

      id = R.id.txtProgress;
      TextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after every
      // lookup has passed.
      return new DrawerScannerBinding((ConstraintLayout) rootView, lblInstruction, loadingView,
          scannerView, txtProgress);
    }
    // id still holds the id of the failed lookup, so with both loadingView and txtProgress absent
    // the message names loadingView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
