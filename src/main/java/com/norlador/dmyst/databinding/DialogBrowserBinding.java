/*
 * Keeps typed references to the ConstraintLayout root of the dialog_browser layout and the views
 * inside it, among them a WebView, an EditText, a ProgressBar and seven ImageButtons. inflate
 * builds the tree and calls bind, which resolves the views one id at a time and stops with a
 * NullPointerException at the first one the tree lacks. Callers reach the views through the public
 * final fields and the root through getRoot; nothing is looked up again after construction.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

/**
 * Binding for the dialog_browser layout; all sixteen views are required and resolved once in
 * bind.
 */
public final class DialogBrowserBinding implements ViewBinding {
  /**
   * Set from the cast in bind, so it is the very view passed to bind; getRoot exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText addressBar;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnClearAddress;

  @NonNull
  public final ImageButton btnDone;

  @NonNull
  public final ImageButton btnExternal;

  @NonNull
  public final ImageButton btnFoward;

  @NonNull
  public final ImageButton btnRefresh;

  @NonNull
  public final ImageButton btnToggle;

  @NonNull
  public final ConstraintLayout cstMessage;

  @NonNull
  public final LinearLayout onboardView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final View topSep;

  @NonNull
  public final TextView txtPremium;

  @NonNull
  public final WebView webView;

  /**
   * Only bind calls this, after every lookup has returned non-null, so each field is set exactly
   * once to a live view.
   */
  private DialogBrowserBinding(@NonNull ConstraintLayout rootView, @NonNull EditText addressBar,
      @NonNull LinearLayout bottomBar, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnClearAddress, @NonNull ImageButton btnDone,
      @NonNull ImageButton btnExternal, @NonNull ImageButton btnFoward,
      @NonNull ImageButton btnRefresh, @NonNull ImageButton btnToggle,
      @NonNull ConstraintLayout cstMessage, @NonNull LinearLayout onboardView,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout topBar, @NonNull View topSep,
      @NonNull TextView txtPremium, @NonNull WebView webView) {
    this.rootView = rootView;
    this.addressBar = addressBar;
    this.bottomBar = bottomBar;
    this.btnBack = btnBack;
    this.btnClearAddress = btnClearAddress;
    this.btnDone = btnDone;
    this.btnExternal = btnExternal;
    this.btnFoward = btnFoward;
    this.btnRefresh = btnRefresh;
    this.btnToggle = btnToggle;
    this.cstMessage = cstMessage;
    this.onboardView = onboardView;
    this.progressBar = progressBar;
    this.topBar = topBar;
    this.topSep = topSep;
    this.txtPremium = txtPremium;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, root layout attributes that need a parent's LayoutParams are not applied
    // until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed regardless of attachToParent so the returned view is the dialog_browser
    // root, which is what bind must receive.
    View root = inflater.inflate(R.layout.dialog_browser, parent, false);
    // Precondition: parent is non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBrowserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Reaching the end of this block means a lookup failed; the successful path returns from
    // inside it.
    missingId: {
      // Ids are checked in alphabetical order and the scan stops at the first gap, so if both
      // btnDone and webView are missing only btnDone is reported.
      id = R.id.addressBar;
      // The result is cast to the declared type on assignment; a view with this id but another
      // class fails here with ClassCastException, not the missing-view message.
      EditText addressBar = ViewBindings.findChildViewById(rootView, id);
      if (addressBar == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnClearAddress;
      ImageButton btnClearAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAddress == null) {
        break missingId;
      }

      id = R.id.btnDone;
      ImageButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnExternal;
      ImageButton btnExternal = ViewBindings.findChildViewById(rootView, id);
      if (btnExternal == null) {
        break missingId;
      }

      id = R.id.btnFoward;
      ImageButton btnFoward = ViewBindings.findChildViewById(rootView, id);
      if (btnFoward == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      ImageButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnToggle;
      ImageButton btnToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnToggle == null) {
        break missingId;
      }

      id = R.id.cstMessage;
      ConstraintLayout cstMessage = ViewBindings.findChildViewById(rootView, id);
      if (cstMessage == null) {
        break missingId;
      }

      id = R.id.onboardView;
      LinearLayout onboardView = ViewBindings.findChildViewById(rootView, id);
      if (onboardView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topSep;
      View topSep = ViewBindings.findChildViewById(rootView, id);
      if (topSep == null) {
        break missingId;
      }

      id = R.id.txtPremium;
      TextView txtPremium = ViewBindings.findChildViewById(rootView, id);
      if (txtPremium == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; otherwise the cast throws ClassCastException
      // even though every child was found.
      return new DialogBrowserBinding((ConstraintLayout) rootView, addressBar, bottomBar, btnBack,
          btnClearAddress, btnDone, btnExternal, btnFoward, btnRefresh, btnToggle, cstMessage,
          onboardView, progressBar, topBar, topSep, txtPremium, webView);
    }
    // id holds the failed lookup here, e.g. R.id.progressBar when only that view is absent, so the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
