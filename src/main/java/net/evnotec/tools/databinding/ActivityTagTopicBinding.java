/*
 * Binds the activity_tag_topic layout: a CoordinatorLayout root with an AppBarLayout, a
 * CollapsingToolbarLayout, a ConstraintLayout, a Toolbar, an ImageView, three TextViews and a
 * RecyclerView. Both inflate overloads end in bind, which looks up nine IDs in order and builds
 * the binding only when each one resolves. The first unresolved ID ends the search and is reported
 * by resource name in a NullPointerException, so a later missing view stays unreported until the
 * earlier one is present.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import net.evnotec.tools.R;

public final class ActivityTagTopicBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout header;

  @NonNull
  public final ConstraintLayout layoutDescription;

  @NonNull
  public final TextView tagDescription;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final TextView tagName;

  @NonNull
  public final RecyclerView tagTopicList;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView topicCount;

  /**
   * Arguments are assigned unchecked; bind is the path that guarantees each one is non-null.
   */
  public ActivityTagTopicBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout header,
      @NonNull ConstraintLayout layoutDescription, @NonNull TextView tagDescription,
      @NonNull ImageView tagIcon, @NonNull TextView tagName, @NonNull RecyclerView tagTopicList,
      @NonNull Toolbar toolBar, @NonNull TextView topicCount) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.header = header;
    this.layoutDescription = layoutDescription;
    this.tagDescription = tagDescription;
    this.tagIcon = tagIcon;
    this.tagName = tagName;
    this.tagTopicList = tagTopicList;
    this.toolBar = toolBar;
    this.topicCount = topicCount;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching happens below, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tag_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagTopicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.header;
      // Each cast follows its lookup, so a view with this ID that is not a CollapsingToolbarLayout
      // throws ClassCastException instead of the missing-view NullPointerException.
      CollapsingToolbarLayout header = (CollapsingToolbarLayout) rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layout_description;
      ConstraintLayout layoutDescription = (ConstraintLayout) rootView.findViewById(id);
      if (layoutDescription == null) {
        break missingId;
      }

      id = R.id.tag_description;
      TextView tagDescription = (TextView) rootView.findViewById(id);
      if (tagDescription == null) {
        break missingId;
      }

      id = R.id.tag_icon;
      ImageView tagIcon = (ImageView) rootView.findViewById(id);
      if (tagIcon == null) {
        break missingId;
      }

      id = R.id.tag_name;
      TextView tagName = (TextView) rootView.findViewById(id);
      if (tagName == null) {
        break missingId;
      }

      id = R.id.tag_topic_list;
      RecyclerView tagTopicList = (RecyclerView) rootView.findViewById(id);
      if (tagTopicList == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.topic_count;
      TextView topicCount = (TextView) rootView.findViewById(id);
      if (topicCount == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast assumes the layout's top
      // element is a CoordinatorLayout.
      return new ActivityTagTopicBinding((CoordinatorLayout) rootView, appBar, header,
          layoutDescription, tagDescription, tagIcon, tagName, tagTopicList, toolBar, topicCount);
    }
    // Only a break reaches this point, so id always names a view for which findViewById returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
