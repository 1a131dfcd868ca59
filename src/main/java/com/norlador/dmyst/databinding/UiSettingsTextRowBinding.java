/*
 * Gives typed access to the views of the ui_settings_text_row layout after they are added into a
 * caller's container: its separator, action button, two images and two labels. inflate attaches
 * the layout's views to parent and passes the same parent to bind, so the binding's root is the
 * container. bind looks up six required ids in field-name order and throws at the first one
 * missing.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class UiSettingsTextRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View bottomSep;

  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final ImageView imgChev;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtValue;

  private UiSettingsTextRowBinding(@NonNull View rootView, @NonNull View bottomSep,
      @NonNull AppCompatButton btnAction, @NonNull ImageView imgChev, @NonNull ImageView imgIcon,
      @NonNull TextView txtTitle, @NonNull TextView txtValue) {
    this.rootView = rootView;
    this.bottomSep = bottomSep;
    this.btnAction = btnAction;
    this.imgChev = imgChev;
    this.imgIcon = imgIcon;
    this.txtTitle = txtTitle;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsTextRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent at runtime, before inflation, because the annotation is not enforced.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.ui_settings_text_row, parent);
    // The lookups search below parent, so parent should hold only one set of these ids, or a
    // search may return a view from another row.
    return bind(parent);
  }

  @NonNull
  public static UiSettingsTextRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // For example, if bottomSep is present but btnAction is absent, the break leaves id set to
    // btnAction, and the message names that view.
    missingId: {
      id = R.id.bottomSep;
      View bottomSep = ViewBindings.findChildViewById(rootView, id);
      if (bottomSep == null) {
        break missingId;
      }

      id = R.id.btnAction;
      // Assigning to AppCompatButton checks the type, so a plain view with this id causes
      // ClassCastException instead of the missing-view error.
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.imgChev;
      ImageView imgChev = ViewBindings.findChildViewById(rootView, id);
      if (imgChev == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtValue;
      TextView txtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtValue == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any container type works as the root.
      return new UiSettingsTextRowBinding(rootView, bottomSep, btnAction, imgChev, imgIcon,
          txtTitle, txtValue);
    }
    // Converts the numeric id held in id into its resource name, so the message names the missing
    // view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
