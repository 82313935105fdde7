/*
 * Binds the activity_main layout to typed references for its views. inflate expands
 * ResourceIds2.activity_main and passes the resulting root to bind. bind looks up each required
 * view by id in a fixed order and hands them, with the root cast to LinearLayout, to the
 * constructor. If any lookup finds nothing, bind stops there and throws a NullPointerException
 * naming that resource, so bind never returns a binding with a null view field. Callers then reach
 * the views through the public final fields and the root through getRoot.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityMainBinding implements ViewBinding {

  /**
   * 根布局
   */
  public final LinearLayout rootLayout;

  /**
   * Looked up by the shared ResourceIds.frame_layout id, which the medicine book and metronome
   * bindings also search for.
   */
  public final FrameLayout frameLayout;

  public final TextView firstTextView;

  public final ConstraintLayout constraintLayout;

  public final TextView secondTextView;

  public final TextView thirdTextView;

  public final ImageView firstImageView;

  public final ImageView secondImageView;

  public final ImageView thirdImageView;

  public final AccessibilityTextButton firstButton;

  public final AccessibilityTextButton secondButton;

  public final ConstraintLayout secondConstraintLayout;

  public final TextView fourthTextView;

  public final ImageView fourthImageView;

  public final ImageView fifthImageView;

  public final ImageView sixthImageView;

  /**
   * Looked up by ResourceIds.recycler_view, the same id the medicine book binding searches for.
   */
  public final RecyclerView recyclerView;

  public final ConstraintLayout thirdConstraintLayout;

  public final TextView fifthTextView;

  public final TextView sixthTextView;

  /**
   * Only stores the references it is given and checks none of them, so bind is the path that makes
   * every argument non-null. Many parameters share a type, so a reordering here that bind does not
   * mirror would still compile but put views into the wrong fields.
   */
  public ActivityMainBinding(LinearLayout rootLayout, FrameLayout frameLayout,
      TextView firstTextView, ConstraintLayout constraintLayout, TextView secondTextView,
      TextView thirdTextView, ImageView firstImageView, ImageView secondImageView,
      ImageView thirdImageView, AccessibilityTextButton firstButton,
      AccessibilityTextButton secondButton, ConstraintLayout secondConstraintLayout,
      TextView fourthTextView, ImageView fourthImageView, ImageView fifthImageView,
      ImageView sixthImageView, RecyclerView recyclerView,
      ConstraintLayout thirdConstraintLayout, TextView fifthTextView, TextView sixthTextView) {
    this.rootLayout = rootLayout;
    this.frameLayout = frameLayout;
    this.firstTextView = firstTextView;
    this.constraintLayout = constraintLayout;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.thirdImageView = thirdImageView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.secondConstraintLayout = secondConstraintLayout;
    this.fourthTextView = fourthTextView;
    this.fourthImageView = fourthImageView;
    this.fifthImageView = fifthImageView;
    this.sixthImageView = sixthImageView;
    this.recyclerView = recyclerView;
    this.thirdConstraintLayout = thirdConstraintLayout;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
  }

  /**
   * Returns the root that bind cast from its rootView argument.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Unlike the medicine book, metronome and music bindings, there is no one-argument overload, so
   * callers always pass a parent and an attach flag. When attachToParent is true, parent must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself. A non-null parent is still
    // used by LayoutInflater to build layout params for the root.
    View root = inflater.inflate(ResourceIds2.activity_main, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind then throws for a missing id, the root
      // stays attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree, not only one from inflate. rootView must be a LinearLayout
   * containing every required id, or the missing-id check or the final cast fails.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    // Lookups run top to bottom. For example, if main_second_text is absent, the frame_layout,
    // main_first_text and main_constraint_layout lookups succeed, the next one breaks out with id
    // still holding main_second_text, and the exception names that resource.
    missingId: {
      id = ResourceIds.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds.main_first_text;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds.main_constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = ResourceIds.main_second_text;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ResourceIds.main_third_text;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = ResourceIds.main_first_image;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = ResourceIds.main_second_image;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = ResourceIds.main_third_image;
      ImageView thirdImageView = ViewBindings.findChildViewById(rootView, id);
      if (thirdImageView == null) {
        break missingId;
      }

      id = ResourceIds.main_first_button;
      AccessibilityTextButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.main_second_button;
      AccessibilityTextButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.main_second_constraint_layout;
      ConstraintLayout secondConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondConstraintLayout == null) {
        break missingId;
      }

      id = ResourceIds.main_fourth_text;
      TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = ResourceIds.main_fourth_image;
      ImageView fourthImageView = ViewBindings.findChildViewById(rootView, id);
      if (fourthImageView == null) {
        break missingId;
      }

      id = ResourceIds.main_fifth_image;
      ImageView fifthImageView = ViewBindings.findChildViewById(rootView, id);
      if (fifthImageView == null) {
        break missingId;
      }

      id = ResourceIds.main_sixth_image;
      ImageView sixthImageView = ViewBindings.findChildViewById(rootView, id);
      if (sixthImageView == null) {
        break missingId;
      }

      id = ResourceIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.main_third_constraint_layout;
      ConstraintLayout thirdConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdConstraintLayout == null) {
        break missingId;
      }

      id = ResourceIds.main_fifth_text;
      TextView fifthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifthTextView == null) {
        break missingId;
      }

      id = ResourceIds.main_sixth_text;
      TextView sixthTextView = ViewBindings.findChildViewById(rootView, id);
      if (sixthTextView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, frameLayout, firstTextView,
          constraintLayout, secondTextView, thirdTextView, firstImageView, secondImageView,
          thirdImageView, firstButton, secondButton, secondConstraintLayout, fourthTextView,
          fourthImageView, fifthImageView, sixthImageView, recyclerView, thirdConstraintLayout,
          fifthTextView, sixthTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException instead if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
