/*
 * Gives typed access to the views of the activity_forum_black_list layout: the list itself plus an
 * operation bar with cancel, delete and select-all controls. Callers obtain an instance from
 * inflate, which inflates then binds, or from bind on a tree they already have. bind fetches five
 * IDs in a fixed order and returns a binding only when none is missing. Otherwise it throws a
 * NullPointerException naming the first missing view.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class ActivityForumBlackListBinding {
  /**
   * Top of the tree. bind casts its input to LinearLayout, so the layout must be rooted in one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView blackList;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView delete;

  /**
   * LinearLayout that groups cancel, delete and selectAll, looked up by operate_container.
   */
  @NonNull
  public final LinearLayout operateContainer;

  @NonNull
  public final CheckBox selectAll;

  public ActivityForumBlackListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView blackList, @NonNull TextView cancel, @NonNull TextView delete,
      @NonNull LinearLayout operateContainer, @NonNull CheckBox selectAll) {
    this.rootView = rootView;
    this.blackList = blackList;
    this.cancel = cancel;
    this.delete = delete;
    this.operateContainer = operateContainer;
    this.selectAll = selectAll;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForumBlackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForumBlackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can generate layout params. Attaching is done by the
    // addView below when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_forum_black_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForumBlackListBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each step stores its ID before the lookup, so a failure at delete leaves id at R.id.delete
    // and skips the remaining two lookups.
    missingId: {
      id = R.id.black_list;
      RecyclerView blackList = rootView.findViewById(id);
      if (blackList == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.operate_container;
      LinearLayout operateContainer = rootView.findViewById(id);
      if (operateContainer == null) {
        break missingId;
      }

      id = R.id.select_all;
      CheckBox selectAll = rootView.findViewById(id);
      if (selectAll == null) {
        break missingId;
      }

      // Runs once all five lookups succeed. A root that is not a LinearLayout then throws
      // ClassCastException.
      return new ActivityForumBlackListBinding((LinearLayout) rootView, blackList, cancel, delete,
          operateContainer, selectAll);
    }
    // getResourceName converts the stored id into its package:id/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
