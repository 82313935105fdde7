/*
 * Binds the translucence layout. inflate builds the tree from LayoutIds.activity_translucence, and
 * bind finds the single RotateLoading view below the ConstraintLayout root and keeps both in final
 * fields.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.read.ui.widget.anima.RotateLoading;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityTranslucenceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RotateLoading loadingView;

  public ActivityTranslucenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RotateLoading loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTranslucenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree, and the caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTranslucenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. When attachToParent is true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(LayoutIds.activity_translucence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTranslucenceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the view that is missing.
    int id;
    // With one lookup, a break can only mean loading_view is missing, and that id is reported.
    missingId: {
      id = ResourceIds.loading_view;
      // A view under loading_view of another class throws ClassCastException on this assignment
      // instead of reaching the missing-view error.
      RotateLoading loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new ActivityTranslucenceBinding((ConstraintLayout) rootView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
