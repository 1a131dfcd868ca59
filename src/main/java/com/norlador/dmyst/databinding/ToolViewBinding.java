/*
 * Binds the tool_view layout, which is inflated into an existing parent and has no root view of
 * its own; that parent becomes the binding's root. bind collects five required children: an icon
 * image, a ConstraintLayout wrapper and three text views. It throws, naming the first one it
 * cannot find.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class ToolViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView imgIcon;

  @NonNull
  public final ConstraintLayout imgWrap;

  @NonNull
  public final TextView txtLabel;

  @NonNull
  public final TextView txtPremium;

  @NonNull
  public final TextView txtSubLabel;

  private ToolViewBinding(@NonNull View rootView, @NonNull AppCompatImageView imgIcon,
      @NonNull ConstraintLayout imgWrap, @NonNull TextView txtLabel, @NonNull TextView txtPremium,
      @NonNull TextView txtSubLabel) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.imgWrap = imgWrap;
    this.txtLabel = txtLabel;
    this.txtPremium = txtPremium;
    this.txtSubLabel = txtSubLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since the layout's views can only live inside one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the inflated children to parent directly. Passing parent to bind afterwards is what
    // makes parent the root.
    inflater.inflate(R.layout.tool_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ToolViewBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id set to that child's id.
    int id;
    // The five lookups run in field order, so with txtPremium and txtSubLabel both absent the
    // message names txtPremium, as com.norlador.dmyst:id/txtPremium.
    missingId: {
      id = R.id.imgIcon;
      AppCompatImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgWrap;
      ConstraintLayout imgWrap = ViewBindings.findChildViewById(rootView, id);
      if (imgWrap == null) {
        break missingId;
      }

      id = R.id.txtLabel;
      TextView txtLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLabel == null) {
        break missingId;
      }

      id = R.id.txtPremium;
      TextView txtPremium = ViewBindings.findChildViewById(rootView, id);
      if (txtPremium == null) {
        break missingId;
      }

      id = R.id.txtSubLabel;
      TextView txtSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtSubLabel == null) {
        break missingId;
      }

      // rootView is passed on as the plain View it was given, with no cast, so any view containing
      // these ids can be bound.
      return new ToolViewBinding(rootView, imgIcon, imgWrap, txtLabel, txtPremium, txtSubLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
