/*
 * Gives typed access to the views that ui_nav_bar places directly into a container supplied by the
 * caller: its buttons, content frame, image, label and grouping layouts. inflate adds the layout's
 * views to the given parent and then passes that same parent to bind. As a result, the root of the
 * binding is the caller's container, not a view created by the layout. bind can also be pointed at
 * any container that already holds these ids.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class UiNavBarBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever container the layout was inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton btnForTitle;

  @NonNull
  public final ImageButton btnNav;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final ImageView ivChev;

  @NonNull
  public final LinearLayout llBtns;

  @NonNull
  public final ConstraintLayout llGroup;

  @NonNull
  public final View topInsetView;

  @NonNull
  public final TextView txtName;

  private UiNavBarBinding(@NonNull View rootView, @NonNull AppCompatButton btnForTitle,
      @NonNull ImageButton btnNav, @NonNull FrameLayout contentView, @NonNull ImageView ivChev,
      @NonNull LinearLayout llBtns, @NonNull ConstraintLayout llGroup, @NonNull View topInsetView,
      @NonNull TextView txtName) {
    this.rootView = rootView;
    this.btnForTitle = btnForTitle;
    this.btnNav = btnNav;
    this.contentView = contentView;
    this.ivChev = ivChev;
    this.llBtns = llBtns;
    this.llGroup = llGroup;
    this.topInsetView = topInsetView;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload, and it always attaches, so the layout cannot be inflated
   * without a parent to hold its views.
   */
  @NonNull
  public static UiNavBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this check fails early, with the
    // message parent, before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the views immediately; calling this
    // twice on the same parent adds a second set whose ids repeat those of the first.
    inflater.inflate(R.layout.ui_nav_bar, parent);
    // Binds against parent rather than the inflater's return value, so the lookups search
    // everything that was just added to the container.
    return bind(parent);
  }

  /**
   * Lookups run in field-name order, from btnForTitle first to txtName last, and the first one
   * that is absent decides which id appears in the exception.
   */
  @NonNull
  public static UiNavBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnForTitle;
      AppCompatButton btnForTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnForTitle == null) {
        break missingId;
      }

      id = R.id.btnNav;
      ImageButton btnNav = ViewBindings.findChildViewById(rootView, id);
      if (btnNav == null) {
        break missingId;
      }

      id = R.id.contentView;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.ivChev;
      ImageView ivChev = ViewBindings.findChildViewById(rootView, id);
      if (ivChev == null) {
        break missingId;
      }

      id = R.id.llBtns;
      LinearLayout llBtns = ViewBindings.findChildViewById(rootView, id);
      if (llBtns == null) {
        break missingId;
      }

      id = R.id.llGroup;
      ConstraintLayout llGroup = ViewBindings.findChildViewById(rootView, id);
      if (llGroup == null) {
        break missingId;
      }

      id = R.id.topInsetView;
      // Kept as a plain View, so a view of any type with this id is accepted.
      View topInsetView = ViewBindings.findChildViewById(rootView, id);
      if (topInsetView == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View can serve as the root here.
      return new UiNavBarBinding(rootView, btnForTitle, btnNav, contentView, ivChev, llBtns,
          llGroup, topInsetView, txtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
