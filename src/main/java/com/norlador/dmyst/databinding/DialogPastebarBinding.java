/*
 * Exposes the six children of the paste-bar dialog, a ViewPager2, a TabLayout, two text views and
 * two buttons, under a LinearLayout root. inflate builds the tree detached, attaches it if asked,
 * and calls bind. bind resolves each id in field order and returns a binding only once all six are
 * present; otherwise it throws, naming the first id it could not find.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.norlador.dmyst.R;

/**
 * Binding for dialog_pastebar, the paste-bar onboarding pager with its page dots.
 */
public final class DialogPastebarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ImageButton, while btnClose is a plain Button; each id must match its declared
   * class or bind fails with ClassCastException.
   */
  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final Button btnClose;

  /**
   * bind only finds this view; it does not connect it to viewPager.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView txtView1;

  @NonNull
  public final TextView txtView2;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private; bind calls it after every lookup has succeeded.
   */
  private DialogPastebarBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnCancel,
      @NonNull Button btnClose, @NonNull TabLayout tabLayout, @NonNull TextView txtView1,
      @NonNull TextView txtView2, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.tabLayout = tabLayout;
    this.txtView1 = txtView1;
    this.txtView2 = txtView2;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPastebarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPastebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pastebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPastebarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if txtView2 is missing, the four earlier views are found and then dropped, and id
    // is left at R.id.txtView2.
    missingId: {
      id = R.id.btnCancel;
      ImageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.txtView1;
      TextView txtView1 = ViewBindings.findChildViewById(rootView, id);
      if (txtView1 == null) {
        break missingId;
      }

      id = R.id.txtView2;
      TextView txtView2 = ViewBindings.findChildViewById(rootView, id);
      if (txtView2 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Unchecked cast of the root; a root that is not a LinearLayout throws ClassCastException.
      return new DialogPastebarBinding((LinearLayout) rootView, btnCancel, btnClose, tabLayout,
          txtView1, txtView2, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as NullPointerException, with the resource name appended.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
