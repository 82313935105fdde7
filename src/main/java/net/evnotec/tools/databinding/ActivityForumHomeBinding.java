package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * Binding for the forum home screen. It holds both fragment containers, the title bar buttons and
 * the tab bar text, all non-null.
 */
public final class ActivityForumHomeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView forumTitle;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final TextView tabBar;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final ImageButton notificationButton;

  public ActivityForumHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView forumTitle,
      @NonNull ImageView logo, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageButton menuButton, @NonNull ImageButton searchButton,
      @NonNull TextView tabBar, @NonNull FrameLayout bottomContainer,
      @NonNull ImageButton notificationButton) {
    this.rootView = rootView;
    this.forumTitle = forumTitle;
    this.logo = logo;
    this.fragmentContainer = fragmentContainer;
    this.menuButton = menuButton;
    this.searchButton = searchButton;
    this.tabBar = tabBar;
    this.bottomContainer = bottomContainer;
    this.notificationButton = notificationButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForumHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForumHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given. That keeps the layout root as the
    // view handed to bind.
    View root = inflater.inflate(LayoutIds.activity_forum_home, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForumHomeBinding bind(@NonNull View rootView) {
    int id;
    // A single labeled block replaces per-view error handling. Any null lookup breaks out with id
    // naming that view.
    missingId: {
      id = ResourceIds.forumTitle;
      TextView forumTitle = ViewBindings.findChildViewById(rootView, id);
      if (forumTitle == null) {
        break missingId;
      }

      id = ResourceIds.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Both FrameLayout containers are required, so the layout must declare fragmentContainer and
      // bottomContainer even if one stays empty.
      id = ResourceIds.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ResourceIds.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = ResourceIds.searchButton;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = ResourceIds.tabBar;
      TextView tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = ResourceIds.bottomContainer;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = ResourceIds.notificationButton;
      ImageButton notificationButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A layout with another root type throws
      // ClassCastException here.
      return new ActivityForumHomeBinding((LinearLayout) rootView, forumTitle, logo,
          fragmentContainer, menuButton, searchButton, tabBar, bottomContainer, notificationButton);
    }
    // The error reports only the first missing id in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
