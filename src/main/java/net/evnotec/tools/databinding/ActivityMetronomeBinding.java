/*
 * Binds the activity_metronome layout to typed references for the buttons, images and containers
 * under its ConstraintLayout root. inflate expands ResourceIds2.activity_metronome and passes the
 * root to bind, which looks up nine views by id in order. The first missing view ends the lookup
 * with a NullPointerException carrying its resource name. Otherwise all nine views and the cast
 * root go to the constructor, and getRoot returns that root.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;
import resources.ResourceIds2;

/**
 * 节拍器
 */
public final class ActivityMetronomeBinding implements ViewBinding {

  /**
   * 根布局
   */
  public final ConstraintLayout rootLayout;

  public final FrameLayout frameLayout;

  public final AccessibilityTextButton firstButton;

  public final AccessibilityTextButton secondButton;

  public final ImageView firstImageView;

  /**
   * Looked up by ResourceIds.metronome_button, not a numbered id. The same id fills secondButton
   * in the new metronome binding.
   */
  public final AccessibilityTextButton thirdButton;

  public final ImageView secondImageView;

  public final LinearLayout linearLayout;

  public final AccessibilityTextButton fourthButton;

  /**
   * Looked up by ResourceIds.metronome_last_button, which the new metronome binding uses for its
   * thirdButton.
   */
  public final AccessibilityTextButton fifthButton;

  /**
   * Stores references only; bind supplies them in this exact positional order. Five parameters
   * share the AccessibilityTextButton type, so a reordering here that bind does not mirror would
   * still compile but swap buttons.
   */
  public ActivityMetronomeBinding(ConstraintLayout rootLayout, FrameLayout frameLayout,
      AccessibilityTextButton firstButton, AccessibilityTextButton secondButton,
      ImageView firstImageView, AccessibilityTextButton thirdButton, ImageView secondImageView,
      LinearLayout linearLayout, AccessibilityTextButton fourthButton,
      AccessibilityTextButton fifthButton) {
    this.rootLayout = rootLayout;
    this.frameLayout = frameLayout;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstImageView = firstImageView;
    this.thirdButton = thirdButton;
    this.secondImageView = secondImageView;
    this.linearLayout = linearLayout;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * The returned root is detached, and the caller is responsible for placing it in a view
   * hierarchy.
   */
  @NonNull
  public static ActivityMetronomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMetronomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below; a non-null parent here only supplies layout
    // params.
    View root = inflater.inflate(ResourceIds2.activity_metronome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMetronomeBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    // Example trace: with metronome_first_image absent, the frame_layout lookup and the two button
    // lookups succeed. The fourth lookup breaks out with id set to metronome_first_image, and the
    // exception message names it.
    missingId: {
      id = ResourceIds.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds.metronome_first_button;
      AccessibilityTextButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.metronome_second_button;
      AccessibilityTextButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.metronome_first_image;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = ResourceIds.metronome_button;
      AccessibilityTextButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds.metronome_second_image;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = ResourceIds.metronome_linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds.metronome_fourth_button;
      AccessibilityTextButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = ResourceIds.metronome_last_button;
      AccessibilityTextButton fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      // Only reached when all nine lookups found views. The cast requires the layout's root to be
      // a ConstraintLayout, or it throws ClassCastException.
      return new ActivityMetronomeBinding((ConstraintLayout) rootView, frameLayout, firstButton,
          secondButton, firstImageView, thirdButton, secondImageView, linearLayout, fourthButton,
          fifthButton);
    }
    // getResourceName gives the package:type/entry form of the id, or throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
