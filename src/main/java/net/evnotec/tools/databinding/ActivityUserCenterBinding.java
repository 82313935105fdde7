/*
 * Binds the user center layout. inflate builds the tree from LayoutIds.activity_user_center, and
 * bind finds an AccessibilityTextButton and a Button below the ConstraintLayout root and stores
 * both with the root in final fields.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityUserCenterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AccessibilityTextButton actionButton;

  @NonNull
  public final Button confirmButton;

  public ActivityUserCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccessibilityTextButton actionButton, @NonNull Button confirmButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a tree attached to nothing, and the caller places getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params. attachToParent true with a null parent fails on
    // addView.
    View root = inflater.inflate(LayoutIds.activity_user_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCenterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The id is recorded before each lookup. If actionButton is found but confirm_button is not,
    // the break leaves confirm_button in id and the message names it.
    missingId: {
      id = ResourceIds.actionButton;
      AccessibilityTextButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The confirmButton field is filled from the confirm_button id.
      id = ResourceIds.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ActivityUserCenterBinding((ConstraintLayout) rootView, actionButton,
          confirmButton);
    }
    // getResourceName expands the id to its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
