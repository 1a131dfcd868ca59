/*
 * Holds the six children of dialog_rename_group, a title, a subtitle, a text field, an error label
 * and two buttons, under a LinearLayout root. inflate builds the tree detached, attaches it if
 * asked and calls bind. bind resolves every id in order and builds the binding only after all six
 * are found; otherwise it throws, naming the first missing id.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

/**
 * Binding for dialog_rename_group, used both to create and to rename a group.
 */
public final class DialogRenameGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  /**
   * Typed as AppCompatButton, while btnCancel is a plain Button; a mismatched element class makes
   * bind fail with ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnCta;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtSub;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private; bind calls it only after all six lookups return non-null.
   */
  private DialogRenameGroupBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull AppCompatButton btnCta, @NonNull EditText editText, @NonNull TextView txtError,
      @NonNull TextView txtSub, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCta = btnCta;
    this.editText = editText;
    this.txtError = txtError;
    this.txtSub = txtSub;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rename_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if txtError is missing, id is left at R.id.txtError, and btnCancel, btnCta and
    // editText are found but dropped.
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

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.txtSub;
      TextView txtSub = ViewBindings.findChildViewById(rootView, id);
      if (txtSub == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Unchecked cast; a root that is not a LinearLayout throws ClassCastException.
      return new DialogRenameGroupBinding((LinearLayout) rootView, btnCancel, btnCta, editText,
          txtError, txtSub, txtTitle);
    }
    // getResourceName throws Resources.NotFoundException if id is not defined in the view's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, with the resolved name appended.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
