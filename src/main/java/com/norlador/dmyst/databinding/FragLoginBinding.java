/*
 * Binds the frag_login layout, including two included sub-layouts, btnApple and btnGoogle, which
 * are kept as their own binding objects instead of plain views. bind walks the lookups in field
 * order, wrapping each included root with its binding's bind as soon as it is found. It then
 * resolves the policy and terms buttons, two LinearLayouts and the progress bar. The private
 * constructor receives only values that passed every null check.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class FragLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding built from the included layout's root, not the root View itself.
   */
  @NonNull
  public final ButtonAppleLoginBinding btnApple;

  @NonNull
  public final ButtonGoogleLoginBinding btnGoogle;

  @NonNull
  public final AppCompatButton btnPolicy;

  @NonNull
  public final AppCompatButton btnTerms;

  @NonNull
  public final LinearLayout llMisc;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final ProgressBar progressBar;

  private FragLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonAppleLoginBinding btnApple, @NonNull ButtonGoogleLoginBinding btnGoogle,
      @NonNull AppCompatButton btnPolicy, @NonNull AppCompatButton btnTerms,
      @NonNull LinearLayout llMisc, @NonNull LinearLayout llParent,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnApple = btnApple;
    this.btnGoogle = btnGoogle;
    this.btnPolicy = btnPolicy;
    this.btnTerms = btnTerms;
    this.llMisc = llMisc;
    this.llParent = llParent;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragLoginBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnApple;
      // Fetched as a plain View because only its presence is checked here; the typed wrapping is
      // done by ButtonAppleLoginBinding.bind.
      View btnApple = ViewBindings.findChildViewById(rootView, id);
      if (btnApple == null) {
        break missingId;
      }
      // If this nested bind throws, the remaining lookups never run and the exception comes from
      // it rather than from the missing-id path below.
      ButtonAppleLoginBinding binding_btnApple = ButtonAppleLoginBinding.bind(btnApple);

      id = R.id.btnGoogle;
      View btnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogle == null) {
        break missingId;
      }
      ButtonGoogleLoginBinding binding_btnGoogle = ButtonGoogleLoginBinding.bind(btnGoogle);

      id = R.id.btnPolicy;
      AppCompatButton btnPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPolicy == null) {
        break missingId;
      }

      id = R.id.btnTerms;
      AppCompatButton btnTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnTerms == null) {
        break missingId;
      }

      id = R.id.llMisc;
      LinearLayout llMisc = ViewBindings.findChildViewById(rootView, id);
      if (llMisc == null) {
        break missingId;
      }

      id = R.id.llParent;
      LinearLayout llParent = ViewBindings.findChildViewById(rootView, id);
      if (llParent == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The two nested bindings go in where the other fields take views; all seven lookups and
      // both nested binds have succeeded by now.
      return new FragLoginBinding((ConstraintLayout) rootView, binding_btnApple, binding_btnGoogle,
          btnPolicy, btnTerms, llMisc, llParent, progressBar);
    }
    // If btnGoogle was the first view missing, the message names it even though btnApple's nested
    // binding was already built; that binding is then discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
