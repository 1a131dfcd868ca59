/*
 * Binds the tag drawer layout to typed references: an ImageButton, an EditText, a RecyclerView, a
 * LinearLayout, a TextView and three ConstraintLayouts. Inflation flows into bind, which looks up
 * seven children by id, casts the root once as cstRoot and builds the immutable binding. The first
 * missing id aborts the build with a NullPointerException naming it.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class DrawerTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAdd;

  @NonNull
  public final ConstraintLayout cstContent;

  /**
   * Set from the root view itself in bind, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout cstRoot;

  @NonNull
  public final EditText editText;

  /**
   * Only the view is bound here; no adapter or layout manager is set, so the caller must attach
   * them before the list shows items.
   */
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayout llColors;

  @NonNull
  public final ConstraintLayout llContent;

  @NonNull
  public final TextView txtTagNameCount;

  private DrawerTagBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnAdd,
      @NonNull ConstraintLayout cstContent, @NonNull ConstraintLayout cstRoot,
      @NonNull EditText editText, @NonNull RecyclerView listView, @NonNull LinearLayout llColors,
      @NonNull ConstraintLayout llContent, @NonNull TextView txtTagNameCount) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.cstContent = cstContent;
    this.cstRoot = cstRoot;
    this.editText = editText;
    this.listView = listView;
    this.llColors = llColors;
    this.llContent = llContent;
    this.txtTagNameCount = txtTagNameCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the parent only lends layout params here. Attaching happens
    // on the next line when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.drawer_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerTagBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block to the throw, with id left at the failed lookup. If
    // editText were absent, btnAdd and cstContent would be found, the root cast, and the message
    // would name editText.
    missingId: {
      id = R.id.btnAdd;
      ImageButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.cstContent;
      ConstraintLayout cstContent = ViewBindings.findChildViewById(rootView, id);
      if (cstContent == null) {
        break missingId;
      }

      // Taken from the root rather than by id, and before the remaining lookups, so a root of the
      // wrong class fails with ClassCastException even when all children exist.
      ConstraintLayout cstRoot = (ConstraintLayout) rootView;

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.llColors;
      LinearLayout llColors = ViewBindings.findChildViewById(rootView, id);
      if (llColors == null) {
        break missingId;
      }

      id = R.id.llContent;
      ConstraintLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.txtTagNameCount;
      TextView txtTagNameCount = ViewBindings.findChildViewById(rootView, id);
      if (txtTagNameCount == null) {
        break missingId;
      }

      return new DrawerTagBinding((ConstraintLayout) rootView, btnAdd, cstContent, cstRoot, editText,
          listView, llColors, llContent, txtTagNameCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
