/*
 * Gives typed access to the separator, icon, switch and title label of the ui_settings_toggle_row
 * layout after they are added into a caller's container. inflate attaches the layout's views to
 * parent and binds against parent itself, so getRoot returns that container. bind resolves the
 * four required ids in field-name order and throws, naming the first that is absent.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class UiSettingsToggleRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View bottomSep;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final TextView txtTitle;

  private UiSettingsToggleRowBinding(@NonNull View rootView, @NonNull View bottomSep,
      @NonNull ImageView imgIcon, @NonNull SwitchCompat toggle, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bottomSep = bottomSep;
    this.imgIcon = imgIcon;
    this.toggle = toggle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsToggleRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces the non-null parent at runtime, since the annotation does not, and throws before
    // the inflater runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null parent makes the inflater attach the row's views immediately, so no separate
    // addView is needed.
    inflater.inflate(R.layout.ui_settings_toggle_row, parent);
    return bind(parent);
  }

  @NonNull
  public static UiSettingsToggleRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // If both imgIcon and toggle are missing, imgIcon is checked first, so the exception names
    // imgIcon.
    missingId: {
      id = R.id.bottomSep;
      View bottomSep = ViewBindings.findChildViewById(rootView, id);
      if (bottomSep == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.toggle;
      // The SwitchCompat type is checked on assignment, so a view with this id of another type
      // throws ClassCastException instead of the missing-view error.
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new UiSettingsToggleRowBinding(rootView, bottomSep, imgIcon, toggle, txtTitle);
    }
    // Turns the id left by the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
