/*
 * Gives typed access to the views of the activity_album_detail layout under a CoordinatorLayout
 * root, among them an AppBarLayout with a CollapsingToolbarLayout, a TabLayout and a ViewPager2.
 * inflate creates the tree and passes its root to bind, and bind can also take a root inflated
 * elsewhere. bind needs all nineteen IDs to resolve, checked in a fixed order, before it builds
 * the binding. It throws for the first ID it cannot find.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import net.evnotec.tools.R;

public final class ActivityAlbumDetailBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView albumImage;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final TextView announcer;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView buttonSubscribe;

  @NonNull
  public final View empty;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final CollapsingToolbarLayout headerContainer;

  @NonNull
  public final TextView playCount;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView shortIntro;

  @NonNull
  public final TextView subscribe;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView tags;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameters follow the order in which bind looks the views up. Many of them share the TextView
   * type, so swapped arguments still compile but wire the wrong view to a field; keep bind's
   * argument list aligned when adding or removing a view.
   */
  public ActivityAlbumDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView albumImage, @NonNull TextView albumTitle, @NonNull TextView announcer,
      @NonNull AppBarLayout appBar, @NonNull LinearLayout bottomContainer,
      @NonNull TextView buttonSubscribe, @NonNull TextView contentFromXmly, @NonNull View divider,
      @NonNull View empty, @NonNull ConstraintLayout header,
      @NonNull CollapsingToolbarLayout headerContainer, @NonNull TextView playCount,
      @NonNull TextView score, @NonNull TextView shortIntro, @NonNull TextView subscribe,
      @NonNull TabLayout tabs, @NonNull TextView tags, @NonNull Toolbar toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.albumImage = albumImage;
    this.albumTitle = albumTitle;
    this.announcer = announcer;
    this.appBar = appBar;
    this.buttonSubscribe = buttonSubscribe;
    this.empty = empty;
    this.header = header;
    this.headerContainer = headerContainer;
    this.playCount = playCount;
    this.score = score;
    this.shortIntro = shortIntro;
    this.subscribe = subscribe;
    this.tabs = tabs;
    this.tags = tags;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout parameters and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout parameters
    // and still returns the root itself. The addView call that follows runs only when asked for
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_album_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id holding the ID of the lookup that just failed, so the exception after
    // this block reports the first absent view in this order.
    missingId: {
      id = R.id.album_image;
      ImageView albumImage = rootView.findViewById(id);
      if (albumImage == null) {
        break missingId;
      }

      id = R.id.album_title;
      TextView albumTitle = rootView.findViewById(id);
      if (albumTitle == null) {
        break missingId;
      }

      id = R.id.announcer;
      TextView announcer = rootView.findViewById(id);
      if (announcer == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      // bottom_container, content_from_xmly and divider are required exactly like the other IDs; a
      // layout without any one of them makes bind throw.
      id = R.id.bottom_container;
      LinearLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.button_subscribe;
      TextView buttonSubscribe = rootView.findViewById(id);
      if (buttonSubscribe == null) {
        break missingId;
      }

      id = R.id.content_from_xmly;
      TextView contentFromXmly = rootView.findViewById(id);
      if (contentFromXmly == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The empty ID is looked up as a plain View, so only its presence, not its widget class, is
      // checked here.
      id = R.id.empty;
      View empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_container;
      CollapsingToolbarLayout headerContainer = rootView.findViewById(id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.play_count;
      TextView playCount = rootView.findViewById(id);
      if (playCount == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = rootView.findViewById(id);
      if (score == null) {
        break missingId;
      }

      id = R.id.shortIntro;
      TextView shortIntro = rootView.findViewById(id);
      if (shortIntro == null) {
        break missingId;
      }

      id = R.id.subscribe;
      TextView subscribe = rootView.findViewById(id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tags;
      TextView tags = rootView.findViewById(id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root of the supplied tree is not a
      // CoordinatorLayout.
      return new ActivityAlbumDetailBinding((CoordinatorLayout) rootView, albumImage, albumTitle,
          announcer, appBar, bottomContainer, buttonSubscribe, contentFromXmly, divider, empty,
          header, headerContainer, playCount, score, shortIntro, subscribe, tabs, tags, toolbar,
          viewPager);
    }
    // The numeric ID becomes a readable package:type/entry name, for example package:id/tabs when
    // only the tab layout is absent, and that name is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
