/*
 * Holds typed references for the drawer_edit_text layout: an editable text field, three image
 * buttons, a FlexboxLayout, and an info row of three text views. inflate creates the views and
 * delegates to bind, which checks nine children in declaration order and treats the root as
 * cstRoot. The first absent child ends the checks with a NullPointerException naming it, so a
 * partly matching layout never yields a binding.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;
import com.google.android.flexbox.FlexboxLayout;

public final class DrawerEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCopy;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ConstraintLayout cstRoot;

  @NonNull
  public final EditText editText;

  /**
   * Its type comes from the com.google.android.flexbox library, which has to be on the classpath
   * for this class to load.
   */
  @NonNull
  public final FlexboxLayout flexbox;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final TextView txtCharCount;

  @NonNull
  public final TextView txtTimestamp;

  @NonNull
  public final TextView txtWordCount;

  private DrawerEditTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnCopy,
      @NonNull ImageButton btnDelete, @NonNull ImageButton btnShare,
      @NonNull ConstraintLayout cstRoot, @NonNull EditText editText,
      @NonNull FlexboxLayout flexbox, @NonNull LinearLayout llInfo, @NonNull TextView txtCharCount,
      @NonNull TextView txtTimestamp, @NonNull TextView txtWordCount) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnDelete = btnDelete;
    this.btnShare = btnShare;
    this.cstRoot = cstRoot;
    this.editText = editText;
    this.flexbox = flexbox;
    this.llInfo = llInfo;
    this.txtCharCount = txtCharCount;
    this.txtTimestamp = txtTimestamp;
    this.txtWordCount = txtWordCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent only supplies layout parameters to the inflater; the explicit addView below needs a
   * non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static DrawerEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerEditTextBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnCopy;
      ImageButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // The root is cast here, after the three buttons, so a root that is not a ConstraintLayout
      // only surfaces once they have been found.
      ConstraintLayout cstRoot = (ConstraintLayout) rootView;

      id = R.id.editText;
      // Subclasses of EditText also pass, since the assignment cast checks only that the found
      // view is an EditText.
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.flexbox;
      FlexboxLayout flexbox = ViewBindings.findChildViewById(rootView, id);
      if (flexbox == null) {
        break missingId;
      }

      id = R.id.llInfo;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.txtCharCount;
      TextView txtCharCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCharCount == null) {
        break missingId;
      }

      id = R.id.txtTimestamp;
      TextView txtTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (txtTimestamp == null) {
        break missingId;
      }

      id = R.id.txtWordCount;
      TextView txtWordCount = ViewBindings.findChildViewById(rootView, id);
      if (txtWordCount == null) {
        break missingId;
      }

      // Eleven fields are set from nine looked-up children plus the root used twice.
      return new DrawerEditTextBinding((ConstraintLayout) rootView, btnCopy, btnDelete, btnShare,
          cstRoot, editText, flexbox, llInfo, txtCharCount, txtTimestamp, txtWordCount);
    }
    // Example: if btnShare and txtTimestamp are both missing, the search halts at btnShare, the
    // third lookup, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
