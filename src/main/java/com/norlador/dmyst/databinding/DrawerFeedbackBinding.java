/*
 * Binds the drawer_feedback layout: three EditText fields txtEmail, txtFullName and txtMessage, a
 * submit Button, a ProgressBar and a title TextView. inflate creates the tree, optionally attaches
 * it, and calls bind. bind resolves six children, treats the root as cstRoot, and throws on the
 * first one that is absent.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class DrawerFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ConstraintLayout cstRoot;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Despite the txt prefix it shares with txtTitle, this field is an EditText, and the lookup
   * casts accordingly.
   */
  @NonNull
  public final EditText txtEmail;

  @NonNull
  public final EditText txtFullName;

  @NonNull
  public final EditText txtMessage;

  @NonNull
  public final TextView txtTitle;

  private DrawerFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSubmit,
      @NonNull ConstraintLayout cstRoot, @NonNull ProgressBar progressBar,
      @NonNull EditText txtEmail, @NonNull EditText txtFullName, @NonNull EditText txtMessage,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cstRoot = cstRoot;
    this.progressBar = progressBar;
    this.txtEmail = txtEmail;
    this.txtFullName = txtFullName;
    this.txtMessage = txtMessage;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no parent-derived layout parameters
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false keeps attachment under the explicit step below, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.drawer_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerFeedbackBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // Cast after btnSubmit is found; cstRoot is the root view itself rather than a looked-up
      // child.
      ConstraintLayout cstRoot = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      EditText txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txtFullName;
      EditText txtFullName = ViewBindings.findChildViewById(rootView, id);
      if (txtFullName == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      EditText txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Eight fields: six children plus the root given as both rootView and cstRoot.
      return new DrawerFeedbackBinding((ConstraintLayout) rootView, btnSubmit, cstRoot, progressBar,
          txtEmail, txtFullName, txtMessage, txtTitle);
    }
    // Example: a layout lacking only txtMessage passes the first four checks, then id holds
    // R.id.txtMessage and getResourceName turns it into the text appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
