/*
 * Wraps dialog_profile, whose root is a NestedScrollView holding three LinearLayouts. inflate
 * creates the tree detached, attaches it on request and calls bind. bind resolves the three ids in
 * order and constructs the binding only when all are found; otherwise it throws, naming the first
 * missing id.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

/**
 * Binding for dialog_profile; the three LinearLayouts receive settings rows built in code.
 */
public final class DialogProfileBinding implements ViewBinding {
  /**
   * The only binding here with a NestedScrollView root, so getRoot returns that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llLogout;

  @NonNull
  public final LinearLayout llProfile;

  /**
   * Private; only bind calls it, with views it has already found.
   */
  private DialogProfileBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llLogout, @NonNull LinearLayout llProfile) {
    this.rootView = rootView;
    this.llDelete = llDelete;
    this.llLogout = llLogout;
    this.llProfile = llProfile;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If llLogout is absent, id stays at R.id.llLogout and the llDelete already found is
    // discarded.
    missingId: {
      id = R.id.llDelete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.llLogout;
      LinearLayout llLogout = ViewBindings.findChildViewById(rootView, id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.llProfile;
      LinearLayout llProfile = ViewBindings.findChildViewById(rootView, id);
      if (llProfile == null) {
        break missingId;
      }

      // Unchecked cast; a root of another class throws ClassCastException.
      return new DialogProfileBinding((NestedScrollView) rootView, llDelete, llLogout, llProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing view by its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
