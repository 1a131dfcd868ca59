/*
 * Binds the views of the share-preview layout to typed fields so callers reach them without their
 * own lookups. inflate inflates the layout straight into the given parent and then hands that
 * parent to bind, so the parent itself becomes the binding's root. bind can also be called on a
 * hierarchy inflated elsewhere. It looks up ten child views in a fixed order and fails on the
 * first one it cannot find, so a binding that is returned holds every view.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class UiSharePreviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final ConstraintLayout llFile;

  @NonNull
  public final ConstraintLayout llImage;

  @NonNull
  public final ConstraintLayout llText;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtExt;

  @NonNull
  public final TextView txtFileName;

  @NonNull
  public final TextView txtName;

  private UiSharePreviewBinding(@NonNull View rootView, @NonNull CardView cardView,
      @NonNull CardView cardView2, @NonNull ImageView imgView, @NonNull ConstraintLayout llFile,
      @NonNull ConstraintLayout llImage, @NonNull ConstraintLayout llText,
      @NonNull TextView txtContent, @NonNull TextView txtExt, @NonNull TextView txtFileName,
      @NonNull TextView txtName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cardView2 = cardView2;
    this.imgView = imgView;
    this.llFile = llFile;
    this.llImage = llImage;
    this.llText = llText;
    this.txtContent = txtContent;
    this.txtExt = txtExt;
    this.txtFileName = txtFileName;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSharePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here, despite the annotation, because the layout's views are
    // inflated into parent and parent then serves as the root that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the new views to parent, so
    // its return value is not needed; bind finds them under parent.
    inflater.inflate(R.layout.ui_share_preview, parent);
    return bind(parent);
  }

  @NonNull
  public static UiSharePreviewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup returns null the break leaves it holding that
    // view's ID. For example, if cardView and cardView2 are found but imgView is not, id is
    // R.id.imgView when the block exits.
    int id;
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.llFile;
      ConstraintLayout llFile = ViewBindings.findChildViewById(rootView, id);
      if (llFile == null) {
        break missingId;
      }

      id = R.id.llImage;
      ConstraintLayout llImage = ViewBindings.findChildViewById(rootView, id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.llText;
      ConstraintLayout llText = ViewBindings.findChildViewById(rootView, id);
      if (llText == null) {
        break missingId;
      }

      id = R.id.txtContent;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txtExt;
      TextView txtExt = ViewBindings.findChildViewById(rootView, id);
      if (txtExt == null) {
        break missingId;
      }

      id = R.id.txtFileName;
      TextView txtFileName = ViewBindings.findChildViewById(rootView, id);
      if (txtFileName == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded, so no field of the new binding is null.
      return new UiSharePreviewBinding(rootView, cardView, cardView2, imgView, llFile, llImage,
          llText, txtContent, txtExt, txtFileName, txtName);
    }
    // Turns the numeric ID into its full resource name, so the exception message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
