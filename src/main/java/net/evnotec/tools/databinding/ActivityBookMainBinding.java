/*
 * Holds typed references to the views of the activity_book_main layout, whose root must be a
 * LinearLayout. Both inflate overloads build the view tree from that layout and pass its root to
 * bind. bind looks up seven required child views by ID. It returns a binding holding all of them,
 * or throws a NullPointerException naming the first ID it could not find.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import resources.ResourceIds;
import resources.ResourceLayouts;

public final class ActivityBookMainBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * bind fills this field from the view whose ID is backIcon, so a change to that ID in the layout
   * affects this field, not an ID called leftImage.
   */
  public final ImageView leftImage;

  public final BottomNavigationView bottomNavigation;

  public final ImageView topImage;

  public final ImageView middleImage;

  public final ImageView rightImage;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  public ActivityBookMainBinding(LinearLayout rootView, ImageView leftImage,
      BottomNavigationView bottomNavigation, ImageView topImage,
      ImageView middleImage, ImageView rightImage, TabLayout tabLayout,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.bottomNavigation = bottomNavigation;
    this.topImage = topImage;
    this.middleImage = middleImage;
    this.rightImage = rightImage;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityBookMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBookMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build fitting layout parameters, and attaching is
    // done separately below. When attachToParent is true, a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(ResourceLayouts.activity_book_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBookMainBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Any break leaves this block past the return and reaches the throw with id still set to the
    // ID whose lookup returned null. For example, if tabLayout is absent, id equals
    // ResourceIds.tabLayout there.
    missingId: {
      id = ResourceIds.backIcon;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = ResourceIds.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = ResourceIds.topImage;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = ResourceIds.middleImage;
      ImageView middleImage = ViewBindings.findChildViewById(rootView, id);
      if (middleImage == null) {
        break missingId;
      }

      id = ResourceIds.rightImage;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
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

      // The cast requires the inflated root to be a LinearLayout; another root class fails here
      // with a ClassCastException even though every lookup succeeded.
      return new ActivityBookMainBinding((LinearLayout) rootView, leftImage, bottomNavigation,
          topImage, middleImage, rightImage, tabLayout, viewPager);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
