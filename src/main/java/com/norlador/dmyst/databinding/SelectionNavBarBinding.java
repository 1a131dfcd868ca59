/*
 * Binds the selection_nav_bar layout, whose views are inflated straight into a caller-supplied
 * parent instead of under a root of their own. That parent therefore serves as the binding's root,
 * and bind finds the done and select-all buttons inside it.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class SelectionNavBarBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was given to bind, so its type is plain
   * View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnSelectAll;

  private SelectionNavBarBinding(@NonNull View rootView, @NonNull Button btnDone,
      @NonNull Button btnSelectAll) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnSelectAll = btnSelectAll;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectionNavBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected explicitly because the layout has no standalone root: without a parent there is
    // nothing to inflate into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to parent, so bind then searches
    // parent itself rather than a separately inflated view.
    inflater.inflate(R.layout.selection_nav_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static SelectionNavBarBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id set to that child's id.
    int id;
    missingId: {
      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnSelectAll;
      Button btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      return new SelectionNavBarBinding(rootView, btnDone, btnSelectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
