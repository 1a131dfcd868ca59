/*
 * Binds the dialog_text_transform layout to typed fields: the root, a content LinearLayout and a
 * NestedScrollView. inflate builds the view tree without attaching it, optionally adds it to the
 * parent, then hands it to bind, which performs the lookups and throws on the first missing id.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class DialogTextTransformBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cstRoot;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final NestedScrollView scrollView;

  private DialogTextTransformBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cstRoot, @NonNull LinearLayout llContent,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.cstRoot = cstRoot;
    this.llContent = llContent;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextTransformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextTransformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent's layout parameters shape the root
    // while keeping the add step explicit below, where a null parent with attachToParent true
    // cannot be added to.
    View root = inflater.inflate(R.layout.dialog_text_transform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextTransformBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // before llContent is checked.
      ConstraintLayout cstRoot = (ConstraintLayout) rootView;

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // Looked up after llContent; if both are absent, the exception names llContent only.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // rootView and cstRoot receive the same cast root object.
      return new DialogTextTransformBinding((ConstraintLayout) rootView, cstRoot, llContent,
          scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
