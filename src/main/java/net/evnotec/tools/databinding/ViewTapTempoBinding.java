/*
 * Gives typed access to the tap tempo layout: an image and three text views. inflate builds
 * LayoutIds.view_tap_tempo and passes its root to bind. bind finds the four children in a fixed
 * order and returns them with the ConstraintLayout root, or throws naming the first one missing.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ViewTapTempoBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivTapImg;

  public final TextView tvBreakText;

  public final TextView tvBpm;

  public final TextView tvBpmText;

  public ViewTapTempoBinding(ConstraintLayout rootView, ImageView ivTapImg,
      TextView tvBreakText, TextView tvBpm, TextView tvBpmText) {
    this.rootView = rootView;
    this.ivTapImg = ivTapImg;
    this.tvBreakText = tvBreakText;
    this.tvBpm = tvBpm;
    this.tvBpmText = tvBpmText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is neither attached nor given parent layout params.
   */
  public static ViewTapTempoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewTapTempoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attach is false, so the new root comes back. A requested attach is done next and fails in
    // addView if parent is null.
    View root = inflater.inflate(LayoutIds.view_tap_tempo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewTapTempoBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before every lookup. With iv_tap_img present but tv_break_text absent, the break
      // leaves id equal to ResourceIds.tv_break_text.
      id = ResourceIds.iv_tap_img;
      ImageView ivTapImg = ViewBindings.findChildViewById(rootView, id);
      if (ivTapImg == null) {
        break missingId;
      }

      id = ResourceIds.tv_break_text;
      TextView tvBreakText = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakText == null) {
        break missingId;
      }

      id = ResourceIds.tv_bpm;
      TextView tvBpm = ViewBindings.findChildViewById(rootView, id);
      if (tvBpm == null) {
        break missingId;
      }

      id = ResourceIds.tv_bpm_text;
      TextView tvBpmText = ViewBindings.findChildViewById(rootView, id);
      if (tvBpmText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout.
      return new ViewTapTempoBinding((ConstraintLayout) rootView, ivTapImg, tvBreakText, tvBpm,
          tvBpmText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
