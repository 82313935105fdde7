/*
 * Binds the forum user profile layout, which has a LinearLayout root and nineteen child views.
 * They range from the header text and avatar to an AppBarLayout, a CoordinatorLayout, a TabLayout,
 * a RecyclerView and a ViewPager2. Callers inflate through either overload, and both end in bind,
 * which fetches every child by ID in a fixed sequence. Only a tree with all nineteen yields a
 * binding. Otherwise a NullPointerException names the first ID not found, and a root of the wrong
 * type fails the closing cast.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * Every field is final and filled once, so the binding is a snapshot of the tree at bind time; a
 * caller that later swaps a view out needs a fresh bind to see it.
 */
public final class ActivityForumUserBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView about;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView brief;

  @NonNull
  public final AccessibilityTextButton follow;

  @NonNull
  public final TextView fansCount;

  @NonNull
  public final TextView followCount;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final TabLayout tabBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView topicList;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final LinearLayout userInfo;

  @NonNull
  public final LinearLayout userStats;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Twenty positional parameters, many of the same type (for example fansCount and followCount are
   * both TextView), so the call in bind must match this order exactly; a swap compiles and
   * silently misroutes views.
   */
  public ActivityForumUserBinding(@NonNull LinearLayout rootView, @NonNull TextView about,
      @NonNull AppBarLayout appBar, @NonNull ImageView avatar, @NonNull TextView brief,
      @NonNull AccessibilityTextButton follow, @NonNull TextView fansCount,
      @NonNull TextView followCount, @NonNull CoordinatorLayout coordinator,
      @NonNull ConstraintLayout headerLayout, @NonNull ImageButton menuButton,
      @NonNull TabLayout tabBar, @NonNull TextView title, @NonNull RecyclerView topicList,
      @NonNull ConstraintLayout titleBar, @NonNull ImageView levelIcon,
      @NonNull TextView nickname, @NonNull LinearLayout userInfo,
      @NonNull LinearLayout userStats, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.about = about;
    this.appBar = appBar;
    this.avatar = avatar;
    this.brief = brief;
    this.follow = follow;
    this.fansCount = fansCount;
    this.followCount = followCount;
    this.coordinator = coordinator;
    this.headerLayout = headerLayout;
    this.menuButton = menuButton;
    this.tabBar = tabBar;
    this.title = title;
    this.topicList = topicList;
    this.titleBar = titleBar;
    this.levelIcon = levelIcon;
    this.nickname = nickname;
    this.userInfo = userInfo;
    this.userStats = userStats;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that bind cast from its argument.
    return rootView;
  }

  @NonNull
  public static ActivityForumUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, giving a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForumUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes only the layout parameters; false keeps the inflater from attaching, so
    // root is the layout's own top view.
    View root = inflater.inflate(LayoutIds.activity_forum_user, parent, false);
    // Manual attachment requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForumUserBinding bind(@NonNull View rootView) {
    int id;
    // One labeled block covers all nineteen checks; any failed lookup breaks out with id holding
    // that lookup's ID, and the rest are skipped.
    missingId: {
      id = ResourceIds.about;
      // Searches descendants of rootView, not rootView itself; if two descendants share an ID, the
      // one under the earlier child is returned.
      TextView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = ResourceIds.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ResourceIds.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ResourceIds.brief;
      TextView brief = ViewBindings.findChildViewById(rootView, id);
      if (brief == null) {
        break missingId;
      }

      id = ResourceIds.follow;
      // The generic lookup result is cast on assignment, so a non-AccessibilityTextButton under
      // ResourceIds.follow throws ClassCastException instead of the missing-view error.
      AccessibilityTextButton follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = ResourceIds.fansCount;
      TextView fansCount = ViewBindings.findChildViewById(rootView, id);
      if (fansCount == null) {
        break missingId;
      }

      id = ResourceIds.followCount;
      // fansCount is checked before followCount, so when both are absent the error reports
      // fansCount.
      TextView followCount = ViewBindings.findChildViewById(rootView, id);
      if (followCount == null) {
        break missingId;
      }

      id = ResourceIds.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = ResourceIds.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = ResourceIds.tabBar;
      // The same ResourceIds.tabBar constant is bound as a TextView by the forum home layout; here
      // it must be a TabLayout, or the assignment cast throws.
      TabLayout tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = ResourceIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.topicList;
      RecyclerView topicList = ViewBindings.findChildViewById(rootView, id);
      if (topicList == null) {
        break missingId;
      }

      id = ResourceIds.titleBar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ResourceIds.levelIcon;
      ImageView levelIcon = ViewBindings.findChildViewById(rootView, id);
      if (levelIcon == null) {
        break missingId;
      }

      id = ResourceIds.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = ResourceIds.userInfo;
      LinearLayout userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      id = ResourceIds.userStats;
      LinearLayout userStats = ViewBindings.findChildViewById(rootView, id);
      if (userStats == null) {
        break missingId;
      }

      id = ResourceIds.viewPager;
      // Last lookup: the binding is built only after viewPager and every earlier child have been
      // found.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order one for one; the root cast requires a
      // LinearLayout.
      return new ActivityForumUserBinding((LinearLayout) rootView, about, appBar, avatar, brief,
          follow, fansCount, followCount, coordinator, headerLayout, menuButton, tabBar, title,
          topicList, titleBar, levelIcon, nickname, userInfo, userStats, viewPager);
    }
    // Reached only through break; if about, appBar and avatar are found but brief is not, id
    // equals ResourceIds.brief, and its resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
