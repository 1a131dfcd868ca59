/*
 * Binds the drawer_group layout to typed fields: an inner ConstraintLayout, an EditText and an
 * error TextView, alongside the root. Callers go through inflate, which delegates to bind, or call
 * bind on an existing tree. bind resolves cstContent, editText and txtError in that order and
 * throws with the first absent id.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class DrawerGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child found by id, distinct from cstRoot, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout cstContent;

  @NonNull
  public final ConstraintLayout cstRoot;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView txtError;

  private DrawerGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cstContent, @NonNull ConstraintLayout cstRoot,
      @NonNull EditText editText, @NonNull TextView txtError) {
    this.rootView = rootView;
    this.cstContent = cstContent;
    this.cstRoot = cstRoot;
    this.editText = editText;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only informs the inflater's layout parameters; adding to it happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.drawer_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerGroupBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cstContent;
      ConstraintLayout cstContent = ViewBindings.findChildViewById(rootView, id);
      if (cstContent == null) {
        break missingId;
      }

      // The root is cast only after cstContent is found, so a missing cstContent is reported even
      // when the root has another type.
      ConstraintLayout cstRoot = (ConstraintLayout) rootView;

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      // Both rootView and cstRoot get the same root object.
      return new DrawerGroupBinding((ConstraintLayout) rootView, cstContent, cstRoot, editText,
          txtError);
    }
    // Example: if editText is absent, id equals R.id.editText and txtError is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
