/*
 * Holds the LinearLayout root of the activity_tally_edit layout together with three ImageViews, a
 * TabLayout and a ViewPager2, all found by ID in bind. The inflate overloads inflate without
 * attaching, optionally add the root to a parent, and then defer to bind. Every path therefore
 * either yields a fully populated binding or throws with the name of the first missing view.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityTallyEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView helpIcon;

  /**
   * Held independently of viewPager; nothing in this class links the two.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityTallyEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIcon,
      @NonNull ImageView deleteIcon, @NonNull ImageView helpIcon, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.deleteIcon = deleteIcon;
    this.helpIcon = helpIcon;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTallyEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTallyEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root rather than the parent, which bind relies on
    // for its LinearLayout cast.
    View root = inflater.inflate(LayoutIds.activity_tally_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTallyEditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ResourceIds.back_icon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = ResourceIds.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = ResourceIds.help_icon;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      // Material and ViewPager2 widgets are looked up the same way as plain views, so a layout
      // missing either one stops here with its ID in the message.
      id = ResourceIds.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All five lookups succeeded; the root cast throws ClassCastException if the layout's root
      // is not a LinearLayout.
      return new ActivityTallyEditBinding((LinearLayout) rootView, backIcon, deleteIcon, helpIcon,
          tabLayout, viewPager);
    }
    // For example, a layout that has back_icon but lacks delete_icon exits after the second check,
    // so the message carries delete_icon's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
