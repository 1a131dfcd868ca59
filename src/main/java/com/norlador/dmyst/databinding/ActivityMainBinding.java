package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

/**
 * Binding for activity_main; the root doubles as drawerLayout. The other three fields are looked up
 * without failing, so a layout variant may leave them out.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @Nullable
  public final ConstraintLayout cstLock;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Present only in layout-sw600dp/ (the tablet side panel); null on phones.
   */
  @Nullable
  public final FrameLayout frameMenu;

  @Nullable
  public final LinearLayout llUnlock;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @Nullable ConstraintLayout cstLock,
      @NonNull DrawerLayout drawerLayout, @Nullable FrameLayout frameMenu,
      @Nullable LinearLayout llUnlock) {
    this.rootView = rootView;
    this.cstLock = cstLock;
    this.drawerLayout = drawerLayout;
    this.frameMenu = frameMenu;
    this.llUnlock = llUnlock;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // No view is required, so there is no missing-view error; only the root cast can fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Null here is a normal result, not an error; every use of cstLock, frameMenu or llUnlock must
    // null-check.
    ConstraintLayout cstLock = ViewBindings.findChildViewById(rootView, R.id.cstLock);
    // rootView and drawerLayout are one object, which is why the layout root must be a
    // DrawerLayout.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;
    FrameLayout frameMenu = ViewBindings.findChildViewById(rootView, R.id.frameMenu);
    LinearLayout llUnlock = ViewBindings.findChildViewById(rootView, R.id.llUnlock);
    // The root is passed twice: once as the private root for getRoot, once as the public
    // drawerLayout field.
    return new ActivityMainBinding(drawerLayout, cstLock, drawerLayout, frameMenu, llUnlock);
  }
}
