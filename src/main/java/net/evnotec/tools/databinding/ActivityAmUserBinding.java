/*
 * Gives typed access to the views of the activity_am_user layout under a CoordinatorLayout root,
 * including a TabLayout, a ViewPager2, a LinearLayout, a ConstraintLayout and several TextViews.
 * inflate creates the tree and hands its root to bind, and bind can also take a root inflated
 * elsewhere. bind resolves twelve IDs in a fixed order. It returns a binding only when all of them
 * are found and otherwise throws for the first absent one.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.evnotec.tools.R;

public final class ActivityAmUserBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView buttonLogin;

  @NonNull
  public final TextView group;

  @NonNull
  public final TextView lastPostTime;

  @NonNull
  public final TextView lastVisitTime;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final TextView logout;

  @NonNull
  public final TextView points;

  @NonNull
  public final TextView registerTime;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView username;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameter order matches bind's lookup order. Since most parameters are TextViews, swapping two
   * arguments still compiles but attaches the wrong view to a field.
   */
  public ActivityAmUserBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView buttonLogin,
      @NonNull TextView group, @NonNull TextView lastPostTime, @NonNull TextView lastVisitTime,
      @NonNull LinearLayout loginLayout, @NonNull TextView logout, @NonNull TextView points,
      @NonNull TextView registerTime, @NonNull TabLayout tabs, @NonNull ConstraintLayout userLayout,
      @NonNull TextView username, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.group = group;
    this.lastPostTime = lastPostTime;
    this.lastVisitTime = lastVisitTime;
    this.loginLayout = loginLayout;
    this.logout = logout;
    this.points = points;
    this.registerTime = registerTime;
    this.tabs = tabs;
    this.username = username;
    this.viewPager = viewPager;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAmUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no parent layout parameters and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout parameters. The inflater never
    // attaches, so the root, not the parent, is what bind receives, and attaching with a null
    // parent fails in addView.
    View root = inflater.inflate(R.layout.activity_am_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmUserBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its ID to id first, so breaking out leaves the ID of the first missing
    // view ready for the error message below.
    missingId: {
      id = R.id.buttonLogin;
      TextView buttonLogin = rootView.findViewById(id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.group;
      TextView group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.lastPostTime;
      TextView lastPostTime = rootView.findViewById(id);
      if (lastPostTime == null) {
        break missingId;
      }

      id = R.id.lastVisitTime;
      TextView lastVisitTime = rootView.findViewById(id);
      if (lastVisitTime == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      LinearLayout loginLayout = rootView.findViewById(id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = rootView.findViewById(id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = rootView.findViewById(id);
      if (points == null) {
        break missingId;
      }

      id = R.id.registerTime;
      TextView registerTime = rootView.findViewById(id);
      if (registerTime == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      // userLayout is required like every other ID, so a layout without it makes bind throw.
      id = R.id.userLayout;
      ConstraintLayout userLayout = rootView.findViewById(id);
      if (userLayout == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the supplied root is not a CoordinatorLayout.
      return new ActivityAmUserBinding((CoordinatorLayout) rootView, buttonLogin, group,
          lastPostTime, lastVisitTime, loginLayout, logout, points, registerTime, tabs, userLayout,
          username, viewPager);
    }
    // The message carries the resolved package:type/entry name, for example package:id/username
    // when only that TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
