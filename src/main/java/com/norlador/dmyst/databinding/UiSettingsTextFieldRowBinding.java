/*
 * Gives typed access to the views of the ui_settings_text_field_row layout after they are added
 * into a caller's container. inflate attaches those views to the given parent and binds against
 * the parent itself, so getRoot returns the container. bind checks the four required ids in order
 * and throws an exception naming the first one absent, rather than returning a partial binding.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class UiSettingsTextFieldRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Held as a plain View, so the layout may give this id to a view of any type.
   */
  @NonNull
  public final View bottomSep;

  @NonNull
  public final View dummyClick;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView txtTitle;

  private UiSettingsTextFieldRowBinding(@NonNull View rootView, @NonNull View bottomSep,
      @NonNull View dummyClick, @NonNull EditText editText, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bottomSep = bottomSep;
    this.dummyClick = dummyClick;
    this.editText = editText;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsTextFieldRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails before inflating if parent is null, since the annotation alone does not stop a null at
    // runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.ui_settings_text_field_row, parent);
    // bind receives parent, not a view from the layout, so the row's views must be reachable by
    // searching below the container.
    return bind(parent);
  }

  @NonNull
  public static UiSettingsTextFieldRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.bottomSep;
      View bottomSep = ViewBindings.findChildViewById(rootView, id);
      if (bottomSep == null) {
        break missingId;
      }

      id = R.id.dummyClick;
      View dummyClick = ViewBindings.findChildViewById(rootView, id);
      if (dummyClick == null) {
        break missingId;
      }

      id = R.id.editText;
      // The EditText type is checked on assignment, so a view with this id of another type throws
      // ClassCastException instead of the missing-view error.
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Only reached once all four lookups have returned non-null views.
      return new UiSettingsTextFieldRowBinding(rootView, bottomSep, dummyClick, editText, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
