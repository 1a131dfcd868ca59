/*
 * Wraps item_video_cell: a ConstraintLayout root with a FrameLayout imgFailed, two ImageViews
 * imgPlay and imgVideo, and a RelativeLayout rlVideo. Both inflate overloads delegate to bind,
 * which looks up the four views in that order. It stops at the first null and throws a
 * NullPointerException naming it; otherwise it returns a binding in which every field is set.
 */
package com.norlador.dmyst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlador.dmyst.R;

public final class ItemVideoCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a FrameLayout, not an image view.
   */
  @NonNull
  public final FrameLayout imgFailed;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final ImageView imgVideo;

  @NonNull
  public final RelativeLayout rlVideo;

  /**
   * Private; only bind calls it, after all four lookups succeed.
   */
  private ItemVideoCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout imgFailed, @NonNull ImageView imgPlay, @NonNull ImageView imgVideo,
      @NonNull RelativeLayout rlVideo) {
    this.rootView = rootView;
    this.imgFailed = imgFailed;
    this.imgPlay = imgPlay;
    this.imgVideo = imgVideo;
    this.rlVideo = rlVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so parent only supplies layout parameters. If attachToParent is true,
    // parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.item_video_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // If rlVideo alone is missing, the other three are found first and the error names rlVideo.
      id = R.id.imgFailed;
      FrameLayout imgFailed = ViewBindings.findChildViewById(rootView, id);
      if (imgFailed == null) {
        break missingId;
      }

      id = R.id.imgPlay;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.imgVideo;
      ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.rlVideo;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws a ClassCastException.
      return new ItemVideoCellBinding((ConstraintLayout) rootView, imgFailed, imgPlay, imgVideo,
          rlVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
