/*
 * Binds the replace-rule list layout to typed references for its CoordinatorLayout root, a
 * LinearLayout container and a RecyclerView. The inflate methods inflate the layout and delegate
 * to bind. bind either returns a binding with both children found or throws for the first missing
 * one.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityReplaceRuleBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RecyclerView ruleList;

  public ActivityReplaceRuleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout listContainer, @NonNull RecyclerView ruleList) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.ruleList = ruleList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReplaceRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReplaceRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here. With attachToParent set, the root is added to a parent that must not
    // be null.
    View root = inflater.inflate(LayoutIds.activityReplaceRule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReplaceRuleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If ResourceIds.listContainer is missing, id keeps that value, the block is left, and
    // ruleList is never looked up.
    missingId: {
      id = ResourceIds.listContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = ResourceIds.ruleList;
      RecyclerView ruleList = ViewBindings.findChildViewById(rootView, id);
      if (ruleList == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new ActivityReplaceRuleBinding((CoordinatorLayout) rootView, listContainer, ruleList);
    }
    // Resolves the failing id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
