/*
 * Gives typed references to the views of the ui_keyboard layout, so callers can reach its keys,
 * row containers, lists and labels without repeated id lookups. Either inflate overload builds the
 * layout and passes its top view to bind. bind can also be called directly on a view that was
 * inflated elsewhere. bind resolves every required child by id and creates the binding through the
 * private constructor. If any child is absent, bind throws instead of returning a partly filled
 * binding, and every reference stays fixed once it succeeds.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

/**
 * Instances can only come from bind because the constructor is private, so every public field
 * below is non-null for the whole life of the object.
 */
public final class UiKeyboardBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that type, which lets getRoot return
   * it without a further cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout asdRow;

  @NonNull
  public final LinearLayout bottomRow;

  @NonNull
  public final ImageButton btnBackSpace;

  @NonNull
  public final ImageButton btnEnter;

  @NonNull
  public final ImageButton btnKeyboard;

  @NonNull
  public final ImageButton btnSpace;

  @NonNull
  public final ConstraintLayout cstBottom;

  @NonNull
  public final ConstraintLayout cstClips;

  @NonNull
  public final ConstraintLayout cstKeyboard;

  @NonNull
  public final ConstraintLayout cstToast;

  @NonNull
  public final ConstraintLayout cstTop;

  @NonNull
  public final LinearLayout qweRow;

  @NonNull
  public final RecyclerView rvGroups;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView txtEmpty;

  @NonNull
  public final TextView txtPlaceholder;

  @NonNull
  public final TextView txtToast;

  @NonNull
  public final LinearLayout zxcRow;

  /**
   * Only stores references; no checks happen here because bind has already confirmed that each
   * view exists.
   */
  private UiKeyboardBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout asdRow,
      @NonNull LinearLayout bottomRow, @NonNull ImageButton btnBackSpace,
      @NonNull ImageButton btnEnter, @NonNull ImageButton btnKeyboard, @NonNull ImageButton btnSpace,
      @NonNull ConstraintLayout cstBottom, @NonNull ConstraintLayout cstClips,
      @NonNull ConstraintLayout cstKeyboard, @NonNull ConstraintLayout cstToast,
      @NonNull ConstraintLayout cstTop, @NonNull LinearLayout qweRow, @NonNull RecyclerView rvGroups,
      @NonNull RecyclerView rvItems, @NonNull TextView txtEmpty, @NonNull TextView txtPlaceholder,
      @NonNull TextView txtToast, @NonNull LinearLayout zxcRow) {
    this.rootView = rootView;
    this.asdRow = asdRow;
    this.bottomRow = bottomRow;
    this.btnBackSpace = btnBackSpace;
    this.btnEnter = btnEnter;
    this.btnKeyboard = btnKeyboard;
    this.btnSpace = btnSpace;
    this.cstBottom = cstBottom;
    this.cstClips = cstClips;
    this.cstKeyboard = cstKeyboard;
    this.cstToast = cstToast;
    this.cstTop = cstTop;
    this.qweRow = qweRow;
    this.rvGroups = rvGroups;
    this.rvItems = rvItems;
    this.txtEmpty = txtEmpty;
    this.txtPlaceholder = txtPlaceholder;
    this.txtToast = txtToast;
    this.zxcRow = zxcRow;
  }

  /**
   * Returns the same view instance that bind received, so a caller who adds it to a container gets
   * the whole keyboard tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static UiKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so it can derive layout params, and attaching happens
   * separately below. When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static UiKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so root stays the layout's own top view
    // rather than becoming parent, which is the view that bind must search and cast.
    View root = inflater.inflate(R.layout.ui_keyboard, parent, false);
    // Adding the view after inflation has the same effect as letting the inflater attach it, while
    // keeping a handle on the inflated view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the eighteen children in alphabetical order of their field names and stops at the
   * first one that is absent. For example, if both btnEnter and txtToast were missing, only
   * btnEnter would be reported.
   */
  @NonNull
  public static UiKeyboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any break jumps to just after this block, where id still holds the id of the view that was
    // not found.
    missingId: {
      id = R.id.asdRow;
      // The result is checked against LinearLayout on assignment, so a view with this id but of
      // another type throws ClassCastException here rather than the missing-view error.
      LinearLayout asdRow = ViewBindings.findChildViewById(rootView, id);
      if (asdRow == null) {
        break missingId;
      }

      id = R.id.bottomRow;
      LinearLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      id = R.id.btnBackSpace;
      ImageButton btnBackSpace = ViewBindings.findChildViewById(rootView, id);
      if (btnBackSpace == null) {
        break missingId;
      }

      id = R.id.btnEnter;
      ImageButton btnEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.btnKeyboard;
      ImageButton btnKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyboard == null) {
        break missingId;
      }

      id = R.id.btnSpace;
      ImageButton btnSpace = ViewBindings.findChildViewById(rootView, id);
      if (btnSpace == null) {
        break missingId;
      }

      id = R.id.cstBottom;
      ConstraintLayout cstBottom = ViewBindings.findChildViewById(rootView, id);
      if (cstBottom == null) {
        break missingId;
      }

      id = R.id.cstClips;
      ConstraintLayout cstClips = ViewBindings.findChildViewById(rootView, id);
      if (cstClips == null) {
        break missingId;
      }

      id = R.id.cstKeyboard;
      ConstraintLayout cstKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (cstKeyboard == null) {
        break missingId;
      }

      id = R.id.cstToast;
      ConstraintLayout cstToast = ViewBindings.findChildViewById(rootView, id);
      if (cstToast == null) {
        break missingId;
      }

      id = R.id.cstTop;
      ConstraintLayout cstTop = ViewBindings.findChildViewById(rootView, id);
      if (cstTop == null) {
        break missingId;
      }

      id = R.id.qweRow;
      LinearLayout qweRow = ViewBindings.findChildViewById(rootView, id);
      if (qweRow == null) {
        break missingId;
      }

      id = R.id.rvGroups;
      RecyclerView rvGroups = ViewBindings.findChildViewById(rootView, id);
      if (rvGroups == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.txtEmpty;
      TextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpty == null) {
        break missingId;
      }

      id = R.id.txtPlaceholder;
      TextView txtPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (txtPlaceholder == null) {
        break missingId;
      }

      id = R.id.txtToast;
      TextView txtToast = ViewBindings.findChildViewById(rootView, id);
      if (txtToast == null) {
        break missingId;
      }

      id = R.id.zxcRow;
      LinearLayout zxcRow = ViewBindings.findChildViewById(rootView, id);
      if (zxcRow == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root type
      // makes bind throw ClassCastException even after every child was found.
      return new UiKeyboardBinding((ConstraintLayout) rootView, asdRow, bottomRow, btnBackSpace,
          btnEnter, btnKeyboard, btnSpace, cstBottom, cstClips, cstKeyboard, cstToast, cstTop,
          qweRow, rvGroups, rvItems, txtEmpty, txtPlaceholder, txtToast, zxcRow);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // pkg:id/btnEnter, so the message names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with NullPointerException, so any caller that wants to recover
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
