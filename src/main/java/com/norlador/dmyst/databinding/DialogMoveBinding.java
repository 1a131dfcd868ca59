/*
 * Holds typed references to the move dialog's six child views under a LinearLayout root. inflate
 * produces a detached tree from dialog_move, optionally attaches it, and passes it to bind. bind
 * resolves each id in declaration order and constructs the binding only after all six resolve;
 * otherwise it throws with the name of the first missing one.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

/**
 * Binding for dialog_move; radioGroup is filled with one RadioButton per target group.
 */
public final class DialogMoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  /**
   * Typed as AppCompatButton, so the element with this id must be that class or a subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnCta;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Looked up independently of radioGroup; bind does not check that one contains the other.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView txtError;

  /**
   * Reached only from bind, after every lookup has returned non-null.
   */
  private DialogMoveBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull AppCompatButton btnCta, @NonNull ProgressBar progressBar,
      @NonNull RadioGroup radioGroup, @NonNull NestedScrollView scrollView,
      @NonNull TextView txtError) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCta = btnCta;
    this.progressBar = progressBar;
    this.radioGroup = radioGroup;
    this.scrollView = scrollView;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if btnCta is absent, the block exits with id equal to R.id.btnCta, and the
    // btnCancel already found is dropped.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCta;
      AppCompatButton btnCta = ViewBindings.findChildViewById(rootView, id);
      if (btnCta == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      // An unchecked cast; a root that is not a LinearLayout throws ClassCastException.
      return new DialogMoveBinding((LinearLayout) rootView, btnCancel, btnCta, progressBar,
          radioGroup, scrollView, txtError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as NullPointerException carrying the full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
