/*
 * Binds the class playback layout's six views to typed fields on a CoordinatorLayout root. inflate
 * builds ResourceIds2.activityClassPlay and hands the root to bind. bind looks the views up in
 * order and throws NullPointerException naming the first one absent; otherwise all six go through
 * the constructor into final fields.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.material.tabs.TabLayout;

import resources.ResourceIds;
import resources.ResourceIds2;

/**
 * getRoot returns a CoordinatorLayout, so the layout's top view must be one; bind casts to it.
 */
public final class ActivityClassPlayBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * ExoPlayer control view; bind checks only that it exists under the root.
   */
  @NonNull
  public final PlayerControlView playerControl;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityClassPlayBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull PlayerControlView playerControl, @NonNull TextView durationText,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.playerControl = playerControl;
    this.durationText = durationText;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the inflated root rather than parent; addView
    // attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(ResourceIds2.activityClassPlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassPlayBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id still in "id".
    int id;
    missingId: {
      // titleText is found under ResourceIds.classTitleText, while subtitleText below uses the
      // plain ResourceIds.subtitleText, the same id ActivityCourseBinding looks up.
      id = ResourceIds.classTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.playerControl;
      PlayerControlView playerControl = ViewBindings.findChildViewById(rootView, id);
      if (playerControl == null) {
        break missingId;
      }

      id = ResourceIds.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = ResourceIds.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root that is not a CoordinatorLayout throws
      // ClassCastException here.
      return new ActivityClassPlayBinding((CoordinatorLayout) rootView, titleText, subtitleText,
          playerControl, durationText, tabLayout, viewPager);
    }
    // Example: with playerControl absent, id still holds ResourceIds.playerControl, and that
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
