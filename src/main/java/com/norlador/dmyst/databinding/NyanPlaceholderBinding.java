/*
 * Binds the nyan_placeholder layout into a caller-supplied container instead of producing a
 * standalone root. inflate adds the layout's views directly to parent and then binds against
 * parent itself. getRoot therefore returns that container, typed only as View. bind looks up
 * placeholder, subTxtPlaceholder and txtPlaceholder under it and throws with the first missing id.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class NyanPlaceholderBinding implements ViewBinding {
  /**
   * Typed as View and never cast, so any view passed to bind is accepted as the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout placeholder;

  @NonNull
  public final TextView subTxtPlaceholder;

  @NonNull
  public final TextView txtPlaceholder;

  private NyanPlaceholderBinding(@NonNull View rootView, @NonNull LinearLayout placeholder,
      @NonNull TextView subTxtPlaceholder, @NonNull TextView txtPlaceholder) {
    this.rootView = rootView;
    this.placeholder = placeholder;
    this.subTxtPlaceholder = subTxtPlaceholder;
    this.txtPlaceholder = txtPlaceholder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload, and it requires a parent.
   */
  @NonNull
  public static NyanPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not enforced at runtime, so this check fails fast with the message
    // "parent" instead of letting inflate run without a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so bind searches parent
    // rather than a separately returned root.
    inflater.inflate(R.layout.nyan_placeholder, parent);
    return bind(parent);
  }

  @NonNull
  public static NyanPlaceholderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.placeholder;
      LinearLayout placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.subTxtPlaceholder;
      TextView subTxtPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (subTxtPlaceholder == null) {
        break missingId;
      }

      id = R.id.txtPlaceholder;
      TextView txtPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (txtPlaceholder == null) {
        break missingId;
      }

      // rootView is passed through without a cast, unlike the other bindings.
      return new NyanPlaceholderBinding(rootView, placeholder, subTxtPlaceholder, txtPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
