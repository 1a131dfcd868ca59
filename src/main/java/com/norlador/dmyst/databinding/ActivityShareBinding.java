/*
 * Binds the views of the activity_share layout to typed final fields, so callers reach its twenty
 * child views without repeated lookups. Callers either use inflate, which builds the layout and
 * then hands its root to bind, or call bind directly on a root inflated elsewhere. bind looks up
 * each required child in a fixed order. On the first one that is absent, it throws a
 * NullPointerException naming that id; otherwise it passes every view to the private constructor.
 * The resulting object holds nothing but these references, which are set once and never changed.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

/**
 * Instances come only from bind, because the constructor is private. Every public field can be
 * final and non-null because bind refuses to build a binding when any view is absent.
 */
public final class ActivityShareBinding implements ViewBinding {
  /**
   * The root view passed to bind, kept private and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ConstraintLayout cstError;

  @NonNull
  public final ConstraintLayout cstLoading;

  @NonNull
  public final ConstraintLayout cstShareLoading;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llGroups;

  @NonNull
  public final ConstraintLayout premiumView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtGreeting;

  @NonNull
  public final TextView txtGroups;

  @NonNull
  public final TextView txtPremium;

  @NonNull
  public final TextView txtPremiumSub;

  @NonNull
  public final TextView txtSharing;

  /**
   * Stores the references exactly as given and checks nothing itself; it relies on bind having
   * already found each view.
   */
  private ActivityShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomBar, @NonNull Button btnCancel, @NonNull Button btnConfirm,
      @NonNull Button btnContinue, @NonNull ConstraintLayout cstError,
      @NonNull ConstraintLayout cstLoading, @NonNull ConstraintLayout cstShareLoading,
      @NonNull ImageView imgIcon, @NonNull ImageView imgLogo, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llGroups, @NonNull ConstraintLayout premiumView,
      @NonNull ProgressBar progressBar, @NonNull TextView txtDescription,
      @NonNull TextView txtEmail, @NonNull TextView txtGreeting, @NonNull TextView txtGroups,
      @NonNull TextView txtPremium, @NonNull TextView txtPremiumSub, @NonNull TextView txtSharing) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnContinue = btnContinue;
    this.cstError = cstError;
    this.cstLoading = cstLoading;
    this.cstShareLoading = cstShareLoading;
    this.imgIcon = imgIcon;
    this.imgLogo = imgLogo;
    this.llContent = llContent;
    this.llGroups = llGroups;
    this.premiumView = premiumView;
    this.progressBar = progressBar;
    this.txtDescription = txtDescription;
    this.txtEmail = txtEmail;
    this.txtGreeting = txtGreeting;
    this.txtGroups = txtGroups;
    this.txtPremium = txtPremium;
    this.txtPremiumSub = txtPremiumSub;
    this.txtSharing = txtSharing;
  }

  /**
   * Returns the same object bind received, already narrowed to ConstraintLayout, so callers can
   * set it as content or add it to a parent without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached shortcut: with a null parent the inflater has no parent to build layout params from,
   * and nothing is attached.
   */
  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_share and binds it. The parent is handed to the inflater only so the root
   * gets layout params suited to it. Attaching is done here by addView, and only when
   * attachToParent is true. Passing true with a null parent fails with a NullPointerException at
   * addView.
   */
  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Builds a binding from an existing root, which must be a ConstraintLayout or the cast at the
   * end throws ClassCastException after all lookups succeed. For example, if bottomBar and
   * btnCancel are found but btnConfirm is not, id still holds R.id.btnConfirm at the break, and
   * the message names that resource. The views after it are never looked up.
   */
  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block gives one exit for every failed lookup: break skips the return and lands
    // on the error path, so code after the block runs only when a view was missing.
    missingId: {
      id = R.id.bottomBar;
      // findChildViewById searches the descendants of rootView, not rootView itself, so each id
      // must belong to a child somewhere in the inflated tree.
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cstError;
      ConstraintLayout cstError = ViewBindings.findChildViewById(rootView, id);
      if (cstError == null) {
        break missingId;
      }

      id = R.id.cstLoading;
      ConstraintLayout cstLoading = ViewBindings.findChildViewById(rootView, id);
      if (cstLoading == null) {
        break missingId;
      }

      id = R.id.cstShareLoading;
      ConstraintLayout cstShareLoading = ViewBindings.findChildViewById(rootView, id);
      if (cstShareLoading == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llGroups;
      LinearLayout llGroups = ViewBindings.findChildViewById(rootView, id);
      if (llGroups == null) {
        break missingId;
      }

      id = R.id.premiumView;
      ConstraintLayout premiumView = ViewBindings.findChildViewById(rootView, id);
      if (premiumView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      TextView txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txtGreeting;
      TextView txtGreeting = ViewBindings.findChildViewById(rootView, id);
      if (txtGreeting == null) {
        break missingId;
      }

      id = R.id.txtGroups;
      TextView txtGroups = ViewBindings.findChildViewById(rootView, id);
      if (txtGroups == null) {
        break missingId;
      }

      id = R.id.txtPremium;
      TextView txtPremium = ViewBindings.findChildViewById(rootView, id);
      if (txtPremium == null) {
        break missingId;
      }

      id = R.id.txtPremiumSub;
      TextView txtPremiumSub = ViewBindings.findChildViewById(rootView, id);
      if (txtPremiumSub == null) {
        break missingId;
      }

      id = R.id.txtSharing;
      TextView txtSharing = ViewBindings.findChildViewById(rootView, id);
      if (txtSharing == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null. The argument order must match the
      // constructor parameters, because many of them share a type and a swap would still compile.
      return new ActivityShareBinding((ConstraintLayout) rootView, bottomBar, btnCancel, btnConfirm,
          btnContinue, cstError, cstLoading, cstShareLoading, imgIcon, imgLogo, llContent,
          llGroups, premiumView, progressBar, txtDescription, txtEmail, txtGreeting, txtGroups,
          txtPremium, txtPremiumSub, txtSharing);
    }
    // getResourceName turns the int id back into a full package:type/name string. It throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resolved name, so a crash report shows
    // which view the layout lacked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
