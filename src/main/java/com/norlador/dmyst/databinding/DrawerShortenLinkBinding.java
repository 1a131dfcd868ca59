/*
 * Binds the shorten-link drawer layout to typed references for its three buttons, three labels and
 * animation view. Inflating hands the new root to bind, which finds the seven children by id in a
 * fixed order and passes them to the private constructor. If any is missing, bind instead throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.norlador.dmyst.R;

public final class DrawerShortenLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAddGroup;

  @NonNull
  public final Button btnCopy;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final TextView lblDesc;

  @NonNull
  public final TextView lblLink;

  @NonNull
  public final TextView lblYay;

  /**
   * Typed as the Lottie animation view, so the layout must use that class under this id or the
   * cast in bind fails.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  private DrawerShortenLinkBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAddGroup,
      @NonNull Button btnCopy, @NonNull Button btnShare, @NonNull TextView lblDesc,
      @NonNull TextView lblLink, @NonNull TextView lblYay,
      @NonNull LottieAnimationView lottieView) {
    this.rootView = rootView;
    this.btnAddGroup = btnAddGroup;
    this.btnCopy = btnCopy;
    this.btnShare = btnShare;
    this.lblDesc = lblDesc;
    this.lblLink = lblLink;
    this.lblYay = lblYay;
    this.lottieView = lottieView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerShortenLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerShortenLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params for the root without
    // adding the view. The addView below runs only when attachToParent is true, and then it needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.drawer_shorten_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerShortenLinkBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks here, jumping past the return to the throw with id still holding the
    // failed lookup's value. For example, a layout lacking lblYay stops after six searches and
    // reports lblYay.
    missingId: {
      id = R.id.btnAddGroup;
      Button btnAddGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnAddGroup == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      Button btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.lblDesc;
      TextView lblDesc = ViewBindings.findChildViewById(rootView, id);
      if (lblDesc == null) {
        break missingId;
      }

      id = R.id.lblLink;
      TextView lblLink = ViewBindings.findChildViewById(rootView, id);
      if (lblLink == null) {
        break missingId;
      }

      id = R.id.lblYay;
      TextView lblYay = ViewBindings.findChildViewById(rootView, id);
      if (lblYay == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another class fails with ClassCastException after
      // all seven children were found.
      return new DrawerShortenLinkBinding((ConstraintLayout) rootView, btnAddGroup, btnCopy,
          btnShare, lblDesc, lblLink, lblYay, lottieView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
