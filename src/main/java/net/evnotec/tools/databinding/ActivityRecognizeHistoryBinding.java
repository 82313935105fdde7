/*
 * Binds the recognition-history layout to typed references for a back icon, a TabLayout, a
 * FrameLayout container and a ViewPager2. The inflate methods inflate the layout and delegate to
 * bind. bind looks up the four child views in order and returns the binding, or throws for the
 * first id that is absent.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityRecognizeHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the view found under ResourceIds.iconBack.
   */
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Holds the FrameLayout found under ResourceIds.container. In this layout, that id must belong
   * to a FrameLayout.
   */
  @NonNull
  public final FrameLayout pagerContainer;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityRecognizeHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIcon, @NonNull TabLayout tabLayout,
      @NonNull FrameLayout pagerContainer, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.tabLayout = tabLayout;
    this.pagerContainer = pagerContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecognizeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecognizeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activityRecognizeHistory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecognizeHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The same id constant is looked up in other bindings too. Each lookup searches only under
      // its own root, so ids can repeat across layouts and be used with different view types.
      id = ResourceIds.iconBack;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = ResourceIds.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds.container;
      // A view under ResourceIds.container that is not a FrameLayout makes this assignment throw
      // ClassCastException.
      FrameLayout pagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pagerContainer == null) {
        break missingId;
      }

      id = ResourceIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This line is reached only when all four lookups succeed, and the root must be a
      // ConstraintLayout for the cast.
      return new ActivityRecognizeHistoryBinding((ConstraintLayout) rootView, backIcon, tabLayout,
          pagerContainer, viewPager);
    }
    // Names the first missing id in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
