/*
 * Binds the views of the settings drawer layout into one object of typed, final references, so
 * callers reach each button, switch, label and row without their own lookups. Either inflate
 * method builds the view tree and hands its root to bind. bind looks up thirty child views by id
 * in a fixed order and, once all are found, passes them with the root to the private constructor.
 * The first lookup that comes back null stops the search, and bind throws a NullPointerException
 * naming that id instead of returning a half-filled binding. Instances never change after
 * construction; the only state they share is the view tree they point into.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

/**
 * Each instance pairs one inflated settings-drawer tree with references to its children, and the
 * fields never change, so a re-inflated tree needs a new binding.
 */
public final class DrawerSettingsBinding implements ViewBinding {
  /**
   * Outermost view of the tree, returned by getRoot; bind passes the cast root for this field and
   * for cstRoot, so both hold the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnFacebook;

  @NonNull
  public final Button btnPremium;

  @NonNull
  public final Button btnRate;

  @NonNull
  public final Button btnTwitter;

  @NonNull
  public final ConstraintLayout cstContent;

  /**
   * Not a looked-up child: bind fills it with the root view itself, so it is identical to what
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout cstRoot;

  @NonNull
  public final ImageView imgFacebook;

  @NonNull
  public final ImageView imgStar;

  @NonNull
  public final ImageView imgTwitter;

  @NonNull
  public final ImageView kbChevron;

  @NonNull
  public final ConstraintLayout llBioLock;

  @NonNull
  public final ConstraintLayout llDebugClearClipboard;

  @NonNull
  public final ConstraintLayout llDelete;

  @NonNull
  public final ConstraintLayout llKeyboard;

  @NonNull
  public final ConstraintLayout llLinkPreview;

  @NonNull
  public final ConstraintLayout llLogout;

  @NonNull
  public final ConstraintLayout llScreenSecurity;

  @NonNull
  public final ConstraintLayout llSingleTap;

  @NonNull
  public final ConstraintLayout llTheme;

  /**
   * Holds a nested binding for the included premium row rather than a plain view, so that row's
   * own children are reached through this field.
   */
  @NonNull
  public final RowPremiumBinding rowPremium;

  @NonNull
  public final SwitchCompat switchBioLock;

  @NonNull
  public final SwitchCompat switchLinkPreview;

  @NonNull
  public final SwitchCompat switchScreenSecurity;

  @NonNull
  public final SwitchCompat switchSingleTap;

  @NonNull
  public final SwitchCompat switchTheme;

  @NonNull
  public final TextView txtBioLock;

  @NonNull
  public final TextView txtBioUnavail;

  @NonNull
  public final TextView txtMore;

  @NonNull
  public final TextView txtPremium;

  @NonNull
  public final TextView txtSocial;

  @NonNull
  public final TextView txtVersion;

  /**
   * Private so that bind is the only way to build an instance, which means every argument has
   * already passed its null check there.
   */
  private DrawerSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnFacebook,
      @NonNull Button btnPremium, @NonNull Button btnRate, @NonNull Button btnTwitter,
      @NonNull ConstraintLayout cstContent, @NonNull ConstraintLayout cstRoot,
      @NonNull ImageView imgFacebook, @NonNull ImageView imgStar, @NonNull ImageView imgTwitter,
      @NonNull ImageView kbChevron, @NonNull ConstraintLayout llBioLock,
      @NonNull ConstraintLayout llDebugClearClipboard, @NonNull ConstraintLayout llDelete,
      @NonNull ConstraintLayout llKeyboard, @NonNull ConstraintLayout llLinkPreview,
      @NonNull ConstraintLayout llLogout, @NonNull ConstraintLayout llScreenSecurity,
      @NonNull ConstraintLayout llSingleTap, @NonNull ConstraintLayout llTheme,
      @NonNull RowPremiumBinding rowPremium, @NonNull SwitchCompat switchBioLock,
      @NonNull SwitchCompat switchLinkPreview, @NonNull SwitchCompat switchScreenSecurity,
      @NonNull SwitchCompat switchSingleTap, @NonNull SwitchCompat switchTheme,
      @NonNull TextView txtBioLock, @NonNull TextView txtBioUnavail, @NonNull TextView txtMore,
      @NonNull TextView txtPremium, @NonNull TextView txtSocial, @NonNull TextView txtVersion) {
    this.rootView = rootView;
    this.btnFacebook = btnFacebook;
    this.btnPremium = btnPremium;
    this.btnRate = btnRate;
    this.btnTwitter = btnTwitter;
    this.cstContent = cstContent;
    this.cstRoot = cstRoot;
    this.imgFacebook = imgFacebook;
    this.imgStar = imgStar;
    this.imgTwitter = imgTwitter;
    this.kbChevron = kbChevron;
    this.llBioLock = llBioLock;
    this.llDebugClearClipboard = llDebugClearClipboard;
    this.llDelete = llDelete;
    this.llKeyboard = llKeyboard;
    this.llLinkPreview = llLinkPreview;
    this.llLogout = llLogout;
    this.llScreenSecurity = llScreenSecurity;
    this.llSingleTap = llSingleTap;
    this.llTheme = llTheme;
    this.rowPremium = rowPremium;
    this.switchBioLock = switchBioLock;
    this.switchLinkPreview = switchLinkPreview;
    this.switchScreenSecurity = switchScreenSecurity;
    this.switchSingleTap = switchSingleTap;
    this.switchTheme = switchTheme;
    this.txtBioLock = txtBioLock;
    this.txtBioUnavail = txtBioUnavail;
    this.txtMore = txtMore;
    this.txtPremium = txtPremium;
    this.txtSocial = txtSocial;
    this.txtVersion = txtVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller gets a detached root and must add
   * it to a container itself.
   */
  @NonNull
  public static DrawerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can build layout params for
    // the root from it without adding the view. Attaching is done by hand below only when asked,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.drawer_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing any required view fails right after
    // inflation.
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a ConstraintLayout, not only on views
   * produced by inflate above.
   */
  @NonNull
  public static DrawerSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id whose lookup
    // failed, which the code after the block reports.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and falling through to the
    // throw. Lookups run in order and stop at the first miss: if btnRate is absent, only three
    // searches run, and the message names btnRate even when later views are missing too.
    missingId: {
      id = R.id.btnFacebook;
      // findChildViewById searches the descendants of rootView, and its result is cast to the
      // declared type, so a view of another class under this id raises ClassCastException rather
      // than the missing-view error.
      Button btnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btnPremium;
      Button btnPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnPremium == null) {
        break missingId;
      }

      id = R.id.btnRate;
      Button btnRate = ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.btnTwitter;
      Button btnTwitter = ViewBindings.findChildViewById(rootView, id);
      if (btnTwitter == null) {
        break missingId;
      }

      id = R.id.cstContent;
      ConstraintLayout cstContent = ViewBindings.findChildViewById(rootView, id);
      if (cstContent == null) {
        break missingId;
      }

      // No lookup and no id update here: the root itself is cast, so a root that is not a
      // ConstraintLayout fails with ClassCastException instead of the named-id exception.
      ConstraintLayout cstRoot = (ConstraintLayout) rootView;

      id = R.id.imgFacebook;
      ImageView imgFacebook = ViewBindings.findChildViewById(rootView, id);
      if (imgFacebook == null) {
        break missingId;
      }

      id = R.id.imgStar;
      ImageView imgStar = ViewBindings.findChildViewById(rootView, id);
      if (imgStar == null) {
        break missingId;
      }

      id = R.id.imgTwitter;
      ImageView imgTwitter = ViewBindings.findChildViewById(rootView, id);
      if (imgTwitter == null) {
        break missingId;
      }

      id = R.id.kbChevron;
      ImageView kbChevron = ViewBindings.findChildViewById(rootView, id);
      if (kbChevron == null) {
        break missingId;
      }

      id = R.id.llBioLock;
      ConstraintLayout llBioLock = ViewBindings.findChildViewById(rootView, id);
      if (llBioLock == null) {
        break missingId;
      }

      id = R.id.llDebugClearClipboard;
      ConstraintLayout llDebugClearClipboard = ViewBindings.findChildViewById(rootView, id);
      if (llDebugClearClipboard == null) {
        break missingId;
      }

      id = R.id.llDelete;
      ConstraintLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.llKeyboard;
      ConstraintLayout llKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (llKeyboard == null) {
        break missingId;
      }

      id = R.id.llLinkPreview;
      ConstraintLayout llLinkPreview = ViewBindings.findChildViewById(rootView, id);
      if (llLinkPreview == null) {
        break missingId;
      }

      id = R.id.llLogout;
      ConstraintLayout llLogout = ViewBindings.findChildViewById(rootView, id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.llScreenSecurity;
      ConstraintLayout llScreenSecurity = ViewBindings.findChildViewById(rootView, id);
      if (llScreenSecurity == null) {
        break missingId;
      }

      id = R.id.llSingleTap;
      ConstraintLayout llSingleTap = ViewBindings.findChildViewById(rootView, id);
      if (llSingleTap == null) {
        break missingId;
      }

      id = R.id.llTheme;
      ConstraintLayout llTheme = ViewBindings.findChildViewById(rootView, id);
      if (llTheme == null) {
        break missingId;
      }

      id = R.id.rowPremium;
      // Found as a plain View because the included row is wrapped in its own binding on the next
      // step.
      View rowPremium = ViewBindings.findChildViewById(rootView, id);
      if (rowPremium == null) {
        break missingId;
      }
      // Hands the check of the row's inner views to RowPremiumBinding.bind; anything it throws
      // leaves this method directly, not through the break below.
      RowPremiumBinding binding_rowPremium = RowPremiumBinding.bind(rowPremium);

      id = R.id.switchBioLock;
      SwitchCompat switchBioLock = ViewBindings.findChildViewById(rootView, id);
      if (switchBioLock == null) {
        break missingId;
      }

      id = R.id.switchLinkPreview;
      SwitchCompat switchLinkPreview = ViewBindings.findChildViewById(rootView, id);
      if (switchLinkPreview == null) {
        break missingId;
      }

      id = R.id.switchScreenSecurity;
      SwitchCompat switchScreenSecurity = ViewBindings.findChildViewById(rootView, id);
      if (switchScreenSecurity == null) {
        break missingId;
      }

      id = R.id.switchSingleTap;
      SwitchCompat switchSingleTap = ViewBindings.findChildViewById(rootView, id);
      if (switchSingleTap == null) {
        break missingId;
      }

      id = R.id.switchTheme;
      SwitchCompat switchTheme = ViewBindings.findChildViewById(rootView, id);
      if (switchTheme == null) {
        break missingId;
      }

      id = R.id.txtBioLock;
      TextView txtBioLock = ViewBindings.findChildViewById(rootView, id);
      if (txtBioLock == null) {
        break missingId;
      }

      id = R.id.txtBioUnavail;
      TextView txtBioUnavail = ViewBindings.findChildViewById(rootView, id);
      if (txtBioUnavail == null) {
        break missingId;
      }

      id = R.id.txtMore;
      TextView txtMore = ViewBindings.findChildViewById(rootView, id);
      if (txtMore == null) {
        break missingId;
      }

      id = R.id.txtPremium;
      TextView txtPremium = ViewBindings.findChildViewById(rootView, id);
      if (txtPremium == null) {
        break missingId;
      }

      id = R.id.txtSocial;
      TextView txtSocial = ViewBindings.findChildViewById(rootView, id);
      if (txtSocial == null) {
        break missingId;
      }

      id = R.id.txtVersion;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      // Reached only after all thirty lookups succeeded. The root is cast again here for rootView
      // and the earlier cast is passed as cstRoot, so both fields refer to one view.
      return new DrawerSettingsBinding((ConstraintLayout) rootView, btnFacebook, btnPremium,
          btnRate, btnTwitter, cstContent, cstRoot, imgFacebook, imgStar, imgTwitter, kbChevron,
          llBioLock, llDebugClearClipboard, llDelete, llKeyboard, llLinkPreview, llLogout,
          llScreenSecurity, llSingleTap, llTheme, binding_rowPremium, switchBioLock,
          switchLinkPreview, switchScreenSecurity, switchSingleTap, switchTheme, txtBioLock,
          txtBioUnavail, txtMore, txtPremium, txtSocial, txtVersion);
    }
    // Turns the failing numeric id into its resource name, so the message names the view, for
    // example "com.norlador.dmyst:id/btnRate".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries only the first missing id, so fixing the layout may reveal the next
    // one on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
