/*
 * Binds the dialog_base2 layout: a ConstraintLayout root holding an ImageButton, a FrameLayout and
 * a ConstraintLayout, all found below the root. inflate builds the layout and passes its root to
 * bind. bind checks the three children in order, fails with a NullPointerException naming the
 * first absent one, and otherwise returns a binding with all references set once.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class DialogBase2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final FrameLayout innerContainer;

  @NonNull
  public final ConstraintLayout navBar;

  private DialogBase2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnCancel,
      @NonNull FrameLayout innerContainer, @NonNull ConstraintLayout navBar) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.innerContainer = innerContainer;
    this.navBar = navBar;
  }

  /**
   * Hands back the root from bind, already typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBase2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation; the root is added by addView when
   * attachToParent is true. A null parent with true throws at addView.
   */
  @NonNull
  public static DialogBase2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_base2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBase2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If btnCancel is missing, neither innerContainer nor navBar is searched, and the message
    // names btnCancel.
    missingId: {
      id = R.id.btnCancel;
      ImageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.innerContainer;
      FrameLayout innerContainer = ViewBindings.findChildViewById(rootView, id);
      if (innerContainer == null) {
        break missingId;
      }

      id = R.id.navBar;
      ConstraintLayout navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      // Only reached after all three lookups succeed. The cast throws ClassCastException if the
      // root is another layout type.
      return new DialogBase2Binding((ConstraintLayout) rootView, btnCancel, innerContainer, navBar);
    }
    // Converts the id to its full resource name so the exception message shows which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
