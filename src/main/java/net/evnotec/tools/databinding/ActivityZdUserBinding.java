/*
 * Holds typed references to the views of the activity_zd_user layout so callers reach them without
 * repeated lookups. A caller either inflates the layout through inflate, which builds the view
 * tree and passes its root to bind, or hands an existing root to bind directly. bind looks up each
 * of the eleven child views by id, in a fixed order. It constructs the binding only when every
 * lookup succeeds; otherwise it throws a NullPointerException naming the first missing id. The
 * fields are final and set once in the constructor, so a binding keeps pointing at the views it
 * was built from.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.evnotec.tools.R;

public final class ActivityZdUserBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView buttonFollows;

  @NonNull
  public final TextView buttonSing;

  @NonNull
  public final TextView followeds;

  @NonNull
  public final TextView follows;

  @NonNull
  public final TextView logout;

  @NonNull
  public final TextView personalSignature;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView userId;

  @NonNull
  public final ConstraintLayout userLayout;

  @NonNull
  public final TextView username;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityZdUserBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView buttonFollows,
      @NonNull TextView buttonSing, @NonNull TextView followeds, @NonNull TextView follows,
      @NonNull TextView logout, @NonNull TextView personalSignature, @NonNull TabLayout tabs,
      @NonNull TextView userId, @NonNull ConstraintLayout userLayout, @NonNull TextView username,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonFollows = buttonFollows;
    this.buttonSing = buttonSing;
    this.followeds = followeds;
    this.follows = follows;
    this.logout = logout;
    this.personalSignature = personalSignature;
    this.tabs = tabs;
    this.userId = userId;
    this.userLayout = userLayout;
    this.username = username;
    this.viewPager = viewPager;
  }

  /**
   * Returns the outermost view of the layout, the one a caller shows or adds to a parent.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout params
   * from a parent.
   */
  @NonNull
  public static ActivityZdUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZdUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater because with true and a parent it would return the parent
    // instead of the inflated root, and bind would then search the wrong view; the parent is still
    // passed so its layout params apply.
    View root = inflater.inflate(R.layout.activity_zd_user, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZdUserBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    // A break out of this labelled block skips the return below and drops to the throw, so only a
    // pass in which every lookup finds its view reaches the return.
    missingId: {
      id = R.id.buttonFollows;
      TextView buttonFollows = (TextView) rootView.findViewById(id);
      if (buttonFollows == null) {
        break missingId;
      }

      id = R.id.buttonSing;
      TextView buttonSing = (TextView) rootView.findViewById(id);
      if (buttonSing == null) {
        break missingId;
      }

      id = R.id.followeds;
      TextView followeds = (TextView) rootView.findViewById(id);
      if (followeds == null) {
        break missingId;
      }

      id = R.id.follows;
      TextView follows = (TextView) rootView.findViewById(id);
      if (follows == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = (TextView) rootView.findViewById(id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.personalSignature;
      TextView personalSignature = (TextView) rootView.findViewById(id);
      if (personalSignature == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = (TabLayout) rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.userId;
      TextView userId = (TextView) rootView.findViewById(id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.userLayout;
      ConstraintLayout userLayout = (ConstraintLayout) rootView.findViewById(id);
      if (userLayout == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = (TextView) rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires rootView to be a CoordinatorLayout; any other root type throws
      // ClassCastException here, after all the lookups have passed.
      return new ActivityZdUserBinding((CoordinatorLayout) rootView, buttonFollows, buttonSing,
          followeds, follows, logout, personalSignature, tabs, userId, userLayout, username,
          viewPager);
    }
    // Turns the numeric id into its resource name so the message names the view, for example
    // "net.evnotec.tools:id/logout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
