/*
 * Binds the notifications screen layout under a ConstraintLayout root: back image, action button,
 * title, tab bar, a FrameLayout and a ViewPager2. `inflate` inflates the layout resource and hands
 * its root to `bind`. `bind` resolves the six views in a fixed order and passes them to the
 * constructor in that same order. If a view is missing, `bind` throws a NullPointerException
 * naming the first absent ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityBbsNotificationsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AccessibilityTextButton actionButton;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow lookup order in `bind` (back image, action button, title, tabs, container,
   * pager), which differs from field declaration order.
   */
  public ActivityBbsNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backImage, @NonNull AccessibilityTextButton actionButton,
      @NonNull TextView titleText, @NonNull TabLayout tabLayout,
      @NonNull FrameLayout fragmentContainer, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backImage = backImage;
    this.fragmentContainer = fragmentContainer;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBbsNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBbsNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated ConstraintLayout rather than
    // parent; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(ResourceIds2.activity_bbs_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBbsNotificationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.back_image;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      // The generic lookup result is assigned to AccessibilityTextButton, so a view of another
      // class under this ID throws ClassCastException at this assignment rather than returning
      // null.
      id = ResourceIds.notifications_action_button;
      AccessibilityTextButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.notifications_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.notifications_tabs;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // fragmentContainer is found under the toolbar ID and must be a FrameLayout there.
      id = ResourceIds.toolbar;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The pager is the last lookup, so it is reported only when all five earlier views were
      // found.
      id = ResourceIds.view_pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, unlike the LinearLayout roots of sibling
      // bindings.
      return new ActivityBbsNotificationsBinding((ConstraintLayout) rootView, backImage,
          actionButton, titleText, tabLayout, fragmentContainer, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
