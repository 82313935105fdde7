/*
 * Builds an immutable holder for the topic-list screen's view tree. inflate creates it from
 * ResourceIds2.fragment_topic_list and passes the root to bind. bind looks up three children by
 * id, stopping at the first one not found, and gives them with the root to the constructor.
 * Callers get either a complete binding or an exception naming the missing id.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.ListFloatingActionButton;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class FragmentTopicListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as the project's ListFloatingActionButton. If the view found under topic_action_button
   * is of a different class, the assignment in bind throws ClassCastException instead of reporting
   * a missing view.
   */
  @NonNull
  public final ListFloatingActionButton actionButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  public FragmentTopicListBinding(@NonNull LinearLayout rootView,
                                  @NonNull ListFloatingActionButton actionButton,
                                  @NonNull RecyclerView recyclerView,
                                  @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation, so the parent only provides layout parameters. A true
    // attachToParent with a null parent fails at the add.
    View root = inflater.inflate(ResourceIds2.fragment_topic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicListBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookup order is action button, list, refresh layout. For example, if only the refresh layout
    // is missing, the first two succeed and the message names topic_swipe_refresh_layout.
    missingId: {
      id = ResourceIds.topic_action_button;
      ListFloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.topic_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.topic_swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentTopicListBinding((LinearLayout) rootView, actionButton, recyclerView,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
