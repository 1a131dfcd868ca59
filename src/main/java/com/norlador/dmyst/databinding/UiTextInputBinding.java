/*
 * Binds the text-input layout's views to typed fields: an inset view, three image buttons, a
 * constraint layout, a PREditText and a progress bar. inflate inflates the layout into the given
 * parent and binds that parent, so the parent, not a view from the layout, is the root. bind looks
 * the seven views up in declaration order and stops at the first absent one. It then throws a
 * NullPointerException that carries that view's resource name.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;
import com.norlador.dmyst.views.PREditText;

public final class UiTextInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View bottomInsetView;

  @NonNull
  public final ImageButton btnAddContent;

  @NonNull
  public final ImageButton btnPaste;

  @NonNull
  public final ImageButton btnSubmit;

  @NonNull
  public final ConstraintLayout cstParent;

  @NonNull
  public final PREditText editText;

  @NonNull
  public final ProgressBar progress;

  private UiTextInputBinding(@NonNull View rootView, @NonNull View bottomInsetView,
      @NonNull ImageButton btnAddContent, @NonNull ImageButton btnPaste,
      @NonNull ImageButton btnSubmit, @NonNull ConstraintLayout cstParent,
      @NonNull PREditText editText, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.bottomInsetView = bottomInsetView;
    this.btnAddContent = btnAddContent;
    this.btnPaste = btnPaste;
    this.btnSubmit = btnSubmit;
    this.cstParent = cstParent;
    this.editText = editText;
    this.progress = progress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UiTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front: the layout's views are added to parent and bind then
    // searches it, so without one there is no root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.ui_text_input, parent);
    return bind(parent);
  }

  @NonNull
  public static UiTextInputBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so that when a break leaves the block it still holds the ID that
    // came back null. For example, a missing progress bar leaves R.id.progress here.
    int id;
    missingId: {
      id = R.id.bottomInsetView;
      View bottomInsetView = ViewBindings.findChildViewById(rootView, id);
      if (bottomInsetView == null) {
        break missingId;
      }

      id = R.id.btnAddContent;
      ImageButton btnAddContent = ViewBindings.findChildViewById(rootView, id);
      if (btnAddContent == null) {
        break missingId;
      }

      id = R.id.btnPaste;
      ImageButton btnPaste = ViewBindings.findChildViewById(rootView, id);
      if (btnPaste == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      ImageButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cstParent;
      ConstraintLayout cstParent = ViewBindings.findChildViewById(rootView, id);
      if (cstParent == null) {
        break missingId;
      }

      id = R.id.editText;
      // The lookup's generic return type is assigned as PREditText. If a view of another class
      // carries this ID, the assignment throws a ClassCastException instead of reaching the null
      // check.
      PREditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new UiTextInputBinding(rootView, bottomInsetView, btnAddContent, btnPaste, btnSubmit,
          cstParent, editText, progress);
    }
    // Converts the ID into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
