/*
 * Inflates or wraps the activity_evnotec_community layout and resolves eight child views by ID
 * into public final fields next to the root. Both inflate overloads funnel into bind, so every
 * construction path runs the same required-view check. bind looks views up in a fixed order and
 * stops at the first one that is absent, throwing with that view's resource name. Only a complete
 * set of views ever reaches the constructor.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.evnotec.tools.R;

/**
 * Binding for activity_evnotec_community; every listed view is required, and the root is cast to
 * CoordinatorLayout.
 */
public final class ActivityEvnotecCommunityBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final TextView badge;

  @NonNull
  public final FrameLayout message;

  @NonNull
  public final ImageButton publish;

  @NonNull
  public final LinearLayout search;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ImageButton user;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Arguments are assigned without any null or type check, so the NonNull guarantees hold only
   * when the instance comes from bind.
   */
  public ActivityEvnotecCommunityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton back, @NonNull TextView badge, @NonNull FrameLayout message,
      @NonNull ImageButton publish, @NonNull LinearLayout search, @NonNull TabLayout tabs,
      @NonNull ImageButton user, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.badge = badge;
    this.message = message;
    this.publish = publish;
    this.search = search;
    this.tabs = tabs;
    this.user = user;
    this.viewPager = viewPager;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEvnotecCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive layout parameters from, and the
    // returned root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvnotecCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true the inflater would return parent rather than the layout's own root,
    // so false keeps root as the inflated top view for bind and attachment is done explicitly
    // below. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_evnotec_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEvnotecCommunityBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that after a break it still holds the ID of the view
    // that was not found.
    int id;
    missingId: {
      // Lookups run in this order and the block exits at the first null, so if both badge and tabs
      // were missing only badge would be reported.
      id = R.id.back;
      ImageButton back = (ImageButton) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.badge;
      TextView badge = (TextView) rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.message;
      FrameLayout message = (FrameLayout) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.publish;
      ImageButton publish = (ImageButton) rootView.findViewById(id);
      if (publish == null) {
        break missingId;
      }

      id = R.id.search;
      LinearLayout search = (LinearLayout) rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = (TabLayout) rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.user;
      ImageButton user = (ImageButton) rootView.findViewById(id);
      if (user == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all children resolve, so a root that is not a
      // CoordinatorLayout throws ClassCastException here instead of the missing-view error.
      return new ActivityEvnotecCommunityBinding((CoordinatorLayout) rootView, back, badge, message,
          publish, search, tabs, user, viewPager);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message shows
    // the ID's name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
