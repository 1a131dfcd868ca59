/*
 * Wraps the row_text_transform layout: a ConstraintLayout root holding a copy button and two text
 * views, one for content and one for a transform. Both inflate overloads funnel into bind. bind
 * looks up the three children in a fixed order and either returns a binding holding all of them or
 * throws, naming the first one that is absent.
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

import com.norlador.dmyst.R;

public final class RowTextTransformBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCopy;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtTransform;

  private RowTextTransformBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCopy,
      @NonNull TextView txtContent, @NonNull TextView txtTransform) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.txtContent = txtContent;
    this.txtTransform = txtTransform;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTextTransformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTextTransformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout parameters. When
    // attachToParent is true the view is added afterwards by hand, which then requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.row_text_transform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTextTransformBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id set to that child's id.
    int id;
    missingId: {
      id = R.id.btnCopy;
      Button btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.txtContent;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txtTransform;
      TextView txtTransform = ViewBindings.findChildViewById(rootView, id);
      if (txtTransform == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. A root of another type passed to
      // bind fails here with ClassCastException, after all three lookups have succeeded.
      return new RowTextTransformBinding((ConstraintLayout) rootView, btnCopy, txtContent,
          txtTransform);
    }
    // If txtContent were missing, for example, id still holds R.id.txtContent and the message ends
    // with com.norlador.dmyst:id/txtContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
