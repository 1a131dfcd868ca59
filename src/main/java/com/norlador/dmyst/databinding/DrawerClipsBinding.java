/*
 * Binds the drawer_clips layout, which holds a preview button, a scrollable content area, three
 * LinearLayouts named llError, llFile and llNothing, an image and a text view. inflate produces
 * the tree and passes it to bind. bind resolves eight children in field order, takes the root
 * itself as cstRoot, and constructs the binding only when every child exists. Any missing child
 * stops the lookups and raises a NullPointerException carrying that child's resource name.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class DrawerClipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnPreview;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Same object as the private rootView field, exposed publicly.
   */
  @NonNull
  public final ConstraintLayout cstRoot;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final LinearLayout llFile;

  @NonNull
  public final LinearLayout llNothing;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView txtContent;

  private DrawerClipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnPreview, @NonNull LinearLayout contentContainer,
      @NonNull ConstraintLayout cstRoot, @NonNull ImageView imageView, @NonNull LinearLayout llError,
      @NonNull LinearLayout llFile, @NonNull LinearLayout llNothing,
      @NonNull NestedScrollView scrollView, @NonNull TextView txtContent) {
    this.rootView = rootView;
    this.btnPreview = btnPreview;
    this.contentContainer = contentContainer;
    this.cstRoot = cstRoot;
    this.imageView = imageView;
    this.llError = llError;
    this.llFile = llFile;
    this.llNothing = llNothing;
    this.scrollView = scrollView;
    this.txtContent = txtContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerClipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent but never attached by the inflater; with attachToParent
   * true it is added through addView, so parent may be null only when attachToParent is false.
   */
  @NonNull
  public static DrawerClipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_clips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerClipsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnPreview;
      AppCompatButton btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The cast sits between lookups: if contentContainer is found but the root is not a
      // ConstraintLayout, a ClassCastException is thrown before imageView is searched.
      ConstraintLayout cstRoot = (ConstraintLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.llError;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.llFile;
      LinearLayout llFile = ViewBindings.findChildViewById(rootView, id);
      if (llFile == null) {
        break missingId;
      }

      id = R.id.llNothing;
      LinearLayout llNothing = ViewBindings.findChildViewById(rootView, id);
      if (llNothing == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // The field type is the androidx NestedScrollView, so a view with this id of an unrelated
      // scroll class fails the assignment cast.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txtContent;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      // All eight children exist here; ten fields are filled because the root fills both rootView
      // and cstRoot.
      return new DrawerClipsBinding((ConstraintLayout) rootView, btnPreview, contentContainer,
          cstRoot, imageView, llError, llFile, llNothing, scrollView, txtContent);
    }
    // Example: with llFile absent, lookups stop right after llError succeeds, id holds
    // R.id.llFile, and the message ends with a name of the form package:id/llFile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
