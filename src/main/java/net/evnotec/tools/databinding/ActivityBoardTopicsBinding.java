/*
 * Binds the board topics layout: back and search images, a tab bar, a title, a ConstraintLayout
 * area and a ViewPager2, all under a LinearLayout root. `inflate` inflates the layout resource and
 * passes the root to `bind`. `bind` looks the views up in order and returns a holder with all six.
 * If one is missing, it throws a NullPointerException naming the first absent ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityBoardTopicsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ImageView searchImage;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow the lookup order in `bind`; the two ImageViews come first, so swapping
   * backImage and searchImage would still compile.
   */
  public ActivityBoardTopicsBinding(@NonNull LinearLayout rootView, @NonNull ImageView backImage,
      @NonNull ImageView searchImage, @NonNull TabLayout tabLayout, @NonNull TextView titleText,
      @NonNull ConstraintLayout contentLayout, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.contentLayout = contentLayout;
    this.pager = pager;
    this.searchImage = searchImage;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoardTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoardTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated LinearLayout, not parent, is what `bind` casts; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(ResourceIds2.activity_board_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoardTopicsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.back_image;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = ResourceIds.search_image;
      ImageView searchImage = ViewBindings.findChildViewById(rootView, id);
      if (searchImage == null) {
        break missingId;
      }

      id = ResourceIds.topics_tabs;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // contentLayout is found under the toolbar ID and must be a ConstraintLayout there, or the
      // assignment throws ClassCastException.
      id = ResourceIds.toolbar;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The pager lookup runs last, so it is named in the exception only when the five earlier
      // views were found.
      id = ResourceIds.view_pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views; the root must be a LinearLayout for the
      // cast.
      return new ActivityBoardTopicsBinding((LinearLayout) rootView, backImage, searchImage,
          tabLayout, titleText, contentLayout, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
