/*
 * Gives typed access to the views of the activity_announer_xmly layout under a CoordinatorLayout
 * root, among them a RecyclerView, an AppBarLayout with a CollapsingToolbarLayout, and several
 * TextViews. inflate creates the tree and passes its root to bind, and bind can also take a root
 * inflated elsewhere. bind resolves nine IDs in a fixed order and throws for the first one it
 * cannot find.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import net.evnotec.tools.R;

public final class ActivityAnnounerXmlyBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final CollapsingToolbarLayout headerContainer;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView tags;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters follow bind's lookup order. Several share the TextView type, so swapped arguments
   * compile silently but bind the wrong views.
   */
  public ActivityAnnounerXmlyBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView albumList, @NonNull AppBarLayout appBar, @NonNull ImageView avatar,
      @NonNull TextView contentFromXmly, @NonNull ConstraintLayout header,
      @NonNull CollapsingToolbarLayout headerContainer, @NonNull TextView nickname,
      @NonNull TextView tags, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.albumList = albumList;
    this.appBar = appBar;
    this.avatar = avatar;
    this.header = header;
    this.headerContainer = headerContainer;
    this.nickname = nickname;
    this.tags = tags;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnnounerXmlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnnounerXmlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching applies the parent's layout parameters and
    // returns the root itself. The explicit addView then attaches it only on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_announer_xmly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnnounerXmlyBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id still holding the searched ID, so the exception reports
    // the first absent view in lookup order.
    missingId: {
      id = R.id.album_list;
      RecyclerView albumList = rootView.findViewById(id);
      if (albumList == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      // content_from_xmly is required like the other IDs; a layout without it makes bind throw.
      id = R.id.content_from_xmly;
      TextView contentFromXmly = rootView.findViewById(id);
      if (contentFromXmly == null) {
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

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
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

      // The cast throws ClassCastException if the supplied root is not a CoordinatorLayout.
      return new ActivityAnnounerXmlyBinding((CoordinatorLayout) rootView, albumList, appBar,
          avatar, contentFromXmly, header, headerContainer, nickname, tags, toolbar);
    }
    // The numeric ID is resolved to a package:type/entry name, for example package:id/avatar when
    // only the avatar view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
