/*
 * Wraps the layout referenced as activity_tag_topics in an object that exposes its root
 * LinearLayout and thirteen required child views as final fields. Either inflate overload inflates
 * the layout and hands the root to bind. bind looks up every child by ID in a fixed order and
 * builds the binding only when all of them are found; otherwise it throws with the resource name
 * of the first absent view. Callers then use getRoot for the whole tree and the fields to reach
 * individual widgets.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityTagTopicsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView tagNameText;

  @NonNull
  public final ImageView tagCover;

  @NonNull
  public final TextView tagSummaryText;

  @NonNull
  public final RecyclerView topicList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final TextView topicCountText;

  @NonNull
  public final ImageView backButton;

  public ActivityTagTopicsBinding(@NonNull LinearLayout rootView, @NonNull ImageView tagIcon,
      @NonNull AppBarLayout appBar, @NonNull ImageView backIcon,
      @NonNull CoordinatorLayout coordinator, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView tagNameText, @NonNull ImageView tagCover,
      @NonNull TextView tagSummaryText, @NonNull RecyclerView topicList,
      @NonNull TextView titleText, @NonNull ConstraintLayout toolbarLayout,
      @NonNull TextView topicCountText, @NonNull ImageView backButton) {
    this.rootView = rootView;
    this.tagIcon = tagIcon;
    this.appBar = appBar;
    this.backIcon = backIcon;
    this.coordinator = coordinator;
    this.headerLayout = headerLayout;
    this.tagNameText = tagNameText;
    this.tagCover = tagCover;
    this.tagSummaryText = tagSummaryText;
    this.topicList = topicList;
    this.titleText = titleText;
    this.toolbarLayout = toolbarLayout;
    this.topicCountText = topicCountText;
    this.backButton = backButton;
  }

  /**
   * Returns the same root that bind received, typed as LinearLayout through a covariant override
   * of the ViewBinding method.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout parameters from, so the root's XML
    // layout_ attributes are dropped and a container it is later added to gives it default
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so attachment happens only through the
    // explicit addView below. It also makes bind receive the layout's own root rather than the
    // parent, which inflating with true would return.
    View root = inflater.inflate(LayoutIds.activity_tag_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagTopicsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Checks run in declaration order, so if several views are absent the message names the
      // earliest one; for example, with both app_bar and topic_list missing, id still holds
      // app_bar when the break fires.
      id = ResourceIds.tag_icon;
      ImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = ResourceIds.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ResourceIds.back_icon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = ResourceIds.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = ResourceIds.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds.tag_name_text;
      TextView tagNameText = ViewBindings.findChildViewById(rootView, id);
      if (tagNameText == null) {
        break missingId;
      }

      id = ResourceIds.tag_cover;
      ImageView tagCover = ViewBindings.findChildViewById(rootView, id);
      if (tagCover == null) {
        break missingId;
      }

      id = ResourceIds.tag_summary_text;
      TextView tagSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (tagSummaryText == null) {
        break missingId;
      }

      // The list is required like every other child, so a layout without it fails here rather than
      // leaving a null field.
      id = ResourceIds.topic_list;
      RecyclerView topicList = ViewBindings.findChildViewById(rootView, id);
      if (topicList == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.toolbar_layout;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = ResourceIds.topic_count_text;
      TextView topicCountText = ViewBindings.findChildViewById(rootView, id);
      if (topicCountText == null) {
        break missingId;
      }

      id = ResourceIds.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the cast assumes the root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new ActivityTagTopicsBinding((LinearLayout) rootView, tagIcon, appBar, backIcon,
          coordinator, headerLayout, tagNameText, tagCover, tagSummaryText, topicList, titleText,
          toolbarLayout, topicCountText, backButton);
    }
    // getResourceName yields the full package:type/entry form of the failing ID, which becomes the
    // exception text; an ID unknown to the resources makes this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
