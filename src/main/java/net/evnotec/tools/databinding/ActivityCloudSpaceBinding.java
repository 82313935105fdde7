/*
 * Gives typed access to the views of the activity_cloud_space layout: an empty-list text view, the
 * file list, and two text views for space consumed and space remaining. The inflate methods create
 * the view tree and pass its root to bind. bind resolves each of the four IDs in turn and builds
 * the binding only when all are present. A missing child stops the lookups and raises a
 * NullPointerException naming that child's resource.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class ActivityCloudSpaceBinding {
  /**
   * Outer view of the layout. bind casts its argument to CoordinatorLayout, so the layout's root
   * has to be that type.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final RecyclerView fileList;

  @NonNull
  public final TextView spaceConsumed;

  @NonNull
  public final TextView spaceRemaining;

  public ActivityCloudSpaceBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView emptyList, @NonNull RecyclerView fileList,
      @NonNull TextView spaceConsumed, @NonNull TextView spaceRemaining) {
    this.rootView = rootView;
    this.emptyList = emptyList;
    this.fileList = fileList;
    this.spaceConsumed = spaceConsumed;
    this.spaceRemaining = spaceRemaining;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given but attach false, the root receives layout params built for that parent.
    // The addView below attaches it only on request, and it needs parent to be non-null then.
    View root = inflater.inflate(R.layout.activity_cloud_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudSpaceBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The lookup order is emptyList, fileList, space_consumed, space_remaining. id always reflects
    // the lookup that just ran, which is what the error message uses.
    missingId: {
      id = R.id.emptyList;
      TextView emptyList = rootView.findViewById(id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.fileList;
      RecyclerView fileList = rootView.findViewById(id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.space_consumed;
      TextView spaceConsumed = rootView.findViewById(id);
      if (spaceConsumed == null) {
        break missingId;
      }

      id = R.id.space_remaining;
      TextView spaceRemaining = rootView.findViewById(id);
      if (spaceRemaining == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. A root that is not a CoordinatorLayout fails
      // here with a ClassCastException.
      return new ActivityCloudSpaceBinding((CoordinatorLayout) rootView, emptyList, fileList,
          spaceConsumed, spaceRemaining);
    }
    // The numeric id is turned back into its package:id/name text so the message identifies the
    // view, e.g. space_remaining when only that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
