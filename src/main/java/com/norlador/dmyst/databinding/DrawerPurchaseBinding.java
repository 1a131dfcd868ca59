/*
 * Holds typed references to the views of the drawer_purchase layout: two buttons, a card
 * container, a content column, two texts, and four points that each have an image, a title and a
 * subtitle. inflate turns the layout into a view tree and passes it to bind. bind looks up each id
 * in a fixed order and stops at the first one that is missing, reporting its resource name. The
 * returned object keeps the root and every found view in final fields, so one instance serves for
 * the life of that view tree.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class DrawerPurchaseBinding implements ViewBinding {
  /**
   * Backs getRoot and is the same object that bind also stores in cstRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnRestore;

  @NonNull
  public final LinearLayout cardsParent;

  /**
   * bind never looks this view up by id; it assigns the root layout itself, so for every instance
   * cstRoot and getRoot() return the same view.
   */
  @NonNull
  public final ConstraintLayout cstRoot;

  @NonNull
  public final ImageView imgPoint1;

  @NonNull
  public final ImageView imgPoint2;

  @NonNull
  public final ImageView imgPoint3;

  @NonNull
  public final ImageView imgPoint4;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView txt;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtSubPoint1;

  @NonNull
  public final TextView txtSubPoint2;

  @NonNull
  public final TextView txtSubPoint3;

  @NonNull
  public final TextView txtSubPoint4;

  @NonNull
  public final TextView txtTitlePoint1;

  @NonNull
  public final TextView txtTitlePoint2;

  @NonNull
  public final TextView txtTitlePoint3;

  @NonNull
  public final TextView txtTitlePoint4;

  private DrawerPurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnContinue,
      @NonNull Button btnRestore, @NonNull LinearLayout cardsParent,
      @NonNull ConstraintLayout cstRoot, @NonNull ImageView imgPoint1, @NonNull ImageView imgPoint2,
      @NonNull ImageView imgPoint3, @NonNull ImageView imgPoint4, @NonNull LinearLayout llContent,
      @NonNull TextView txt, @NonNull TextView txtMessage, @NonNull TextView txtSubPoint1,
      @NonNull TextView txtSubPoint2, @NonNull TextView txtSubPoint3,
      @NonNull TextView txtSubPoint4, @NonNull TextView txtTitlePoint1,
      @NonNull TextView txtTitlePoint2, @NonNull TextView txtTitlePoint3,
      @NonNull TextView txtTitlePoint4) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnRestore = btnRestore;
    this.cardsParent = cardsParent;
    this.cstRoot = cstRoot;
    this.imgPoint1 = imgPoint1;
    this.imgPoint2 = imgPoint2;
    this.imgPoint3 = imgPoint3;
    this.imgPoint4 = imgPoint4;
    this.llContent = llContent;
    this.txt = txt;
    this.txtMessage = txtMessage;
    this.txtSubPoint1 = txtSubPoint1;
    this.txtSubPoint2 = txtSubPoint2;
    this.txtSubPoint3 = txtSubPoint3;
    this.txtSubPoint4 = txtSubPoint4;
    this.txtTitlePoint1 = txtTitlePoint1;
    this.txtTitlePoint2 = txtTitlePoint2;
    this.txtTitlePoint3 = txtTitlePoint3;
    this.txtTitlePoint4 = txtTitlePoint4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and is never added anywhere by this overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the root gets the parent's layout parameters while
    // attaching stays under the control of the flag below.
    View root = inflater.inflate(R.layout.drawer_purchase, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws here, so attaching requires a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerPurchaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in the order written, so when several views are missing the error names the
      // earliest one; with both btnRestore and txtMessage absent, the message names btnRestore.
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnRestore;
      Button btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.cardsParent;
      LinearLayout cardsParent = ViewBindings.findChildViewById(rootView, id);
      if (cardsParent == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups run. A root that is not a
      // ConstraintLayout therefore throws ClassCastException once the first three lookups have
      // succeeded, and the missing-view error is never reached.
      ConstraintLayout cstRoot = (ConstraintLayout) rootView;

      // Each of the four point images is required on its own. A layout that drops any one of them
      // fails bind even when the others are present.
      id = R.id.imgPoint1;
      ImageView imgPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (imgPoint1 == null) {
        break missingId;
      }

      id = R.id.imgPoint2;
      ImageView imgPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (imgPoint2 == null) {
        break missingId;
      }

      id = R.id.imgPoint3;
      ImageView imgPoint3 = ViewBindings.findChildViewById(rootView, id);
      if (imgPoint3 == null) {
        break missingId;
      }

      id = R.id.imgPoint4;
      ImageView imgPoint4 = ViewBindings.findChildViewById(rootView, id);
      if (imgPoint4 == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.txt;
      // As with every lookup, the variable's declared type sets the cast, so a view with this id
      // of another class throws ClassCastException rather than the missing-view error.
      TextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtSubPoint1;
      TextView txtSubPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (txtSubPoint1 == null) {
        break missingId;
      }

      id = R.id.txtSubPoint2;
      TextView txtSubPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (txtSubPoint2 == null) {
        break missingId;
      }

      id = R.id.txtSubPoint3;
      TextView txtSubPoint3 = ViewBindings.findChildViewById(rootView, id);
      if (txtSubPoint3 == null) {
        break missingId;
      }

      id = R.id.txtSubPoint4;
      TextView txtSubPoint4 = ViewBindings.findChildViewById(rootView, id);
      if (txtSubPoint4 == null) {
        break missingId;
      }

      id = R.id.txtTitlePoint1;
      TextView txtTitlePoint1 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitlePoint1 == null) {
        break missingId;
      }

      id = R.id.txtTitlePoint2;
      TextView txtTitlePoint2 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitlePoint2 == null) {
        break missingId;
      }

      id = R.id.txtTitlePoint3;
      TextView txtTitlePoint3 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitlePoint3 == null) {
        break missingId;
      }

      id = R.id.txtTitlePoint4;
      TextView txtTitlePoint4 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitlePoint4 == null) {
        break missingId;
      }

      // The first argument is the same object as cstRoot, so both fields refer to one view.
      return new DrawerPurchaseBinding((ConstraintLayout) rootView, btnContinue, btnRestore,
          cardsParent, cstRoot, imgPoint1, imgPoint2, imgPoint3, imgPoint4, llContent, txt,
          txtMessage, txtSubPoint1, txtSubPoint2, txtSubPoint3, txtSubPoint4, txtTitlePoint1,
          txtTitlePoint2, txtTitlePoint3, txtTitlePoint4);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly the
    // view that was not found, not the last one checked successfully.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
