/*
 * Binds the row_menu_item2 layout's button, icon and title inside a container the caller supplies.
 * Unlike the other row bindings here, that container serves as the root and is the view that bind
 * searches.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class RowMenuItem2Binding implements ViewBinding {
  /**
   * Typed as plain View because it holds whatever container was passed to inflate or bind, not a
   * view created from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnMenuItem;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView txtTitle;

  private RowMenuItem2Binding(@NonNull View rootView, @NonNull Button btnMenuItem,
      @NonNull ImageView imgIcon, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnMenuItem = btnMenuItem;
    this.imgIcon = imgIcon;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMenuItem2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views straight to parent, so there is no
    // detached root; bind therefore searches parent itself.
    inflater.inflate(R.layout.row_menu_item2, parent);
    return bind(parent);
  }

  @NonNull
  public static RowMenuItem2Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnMenuItem;
      Button btnMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuItem == null) {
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

      // rootView is passed without a cast, so any View can serve as the root here.
      return new RowMenuItem2Binding(rootView, btnMenuItem, imgIcon, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
