/*
 * Gives typed access to the views of the activity_cloud_parsing_history layout: a back-to-top
 * floating button, an empty-list text view and the history list. Callers go through inflate, which
 * builds the tree and then calls bind, or call bind directly on an existing tree. bind resolves
 * the three IDs one after another and returns a binding only when none is null. Otherwise it
 * reports the first absent ID by name.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;
import net.evnotec.tools.ui.weight.ListFloatingActionButton;

public final class ActivityCloudParsingHistoryBinding {
  /**
   * Root of the tree. bind casts the passed view to FrameLayout, so the layout's outer element
   * must be one.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ListFloatingActionButton backToTop;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final RecyclerView historyList;

  public ActivityCloudParsingHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull ListFloatingActionButton backToTop, @NonNull TextView emptyList,
      @NonNull RecyclerView historyList) {
    this.rootView = rootView;
    this.backToTop = backToTop;
    this.emptyList = emptyList;
    this.historyList = historyList;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudParsingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudParsingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater create matching layout params, while attachment is left
    // to the explicit addView. That addView runs only when attachToParent is true and requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_cloud_parsing_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudParsingHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Example: if backToTop and emptyList resolve but historyList does not, the break leaves id
    // equal to R.id.historyList.
    missingId: {
      id = R.id.backToTop;
      ListFloatingActionButton backToTop = rootView.findViewById(id);
      if (backToTop == null) {
        break missingId;
      }

      id = R.id.emptyList;
      TextView emptyList = rootView.findViewById(id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.historyList;
      RecyclerView historyList = rootView.findViewById(id);
      if (historyList == null) {
        break missingId;
      }

      return new ActivityCloudParsingHistoryBinding((FrameLayout) rootView, backToTop, emptyList,
          historyList);
    }
    // getResourceName maps the leftover id to its package:id/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
