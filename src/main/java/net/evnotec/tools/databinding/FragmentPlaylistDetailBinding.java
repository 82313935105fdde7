/*
 * Binds the playlist detail fragment layout, a LinearLayout root with two ImageViews, a
 * RecyclerView, two TextViews and a footer LinearLayout. inflate builds the tree from
 * LayoutIds.fragmentPlaylistDetail and hands it to bind. bind resolves the six children in order
 * and, if one is absent, throws with the first missing id's name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

public final class FragmentPlaylistDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView buttonPlayAll;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RecyclerView trackList;

  @NonNull
  public final TextView textEmpty;

  /**
   * Parameter names differ from the fields they fill: shareButton is stored as buttonPlayAll and
   * titleText as textEmpty, so go by the assignments when tracing which view a field holds.
   */
  public FragmentPlaylistDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView shareButton,
      @NonNull RecyclerView trackList, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonPlayAll = shareButton;
    this.trackList = trackList;
    this.textEmpty = titleText;
    this.subtitleText = subtitleText;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout params only; with attachToParent true, parent must be
    // non-null for the addView call.
    View root = inflater.inflate(LayoutIds.fragmentPlaylistDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The view under ViewIds.shareIcon ends up in buttonPlayAll through the constructor.
      id = ViewIds.shareIcon;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView trackList = ViewBindings.findChildViewById(rootView, id);
      if (trackList == null) {
        break missingId;
      }

      // The ViewIds.titleText view becomes textEmpty, and the headerText view below becomes
      // subtitleText.
      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.headerText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the field names; the root must be
      // a LinearLayout for the cast.
      return new FragmentPlaylistDetailBinding((LinearLayout) rootView, backButton, shareButton,
          trackList, titleText, subtitleText, footerLayout);
    }
    // Lookups stop at the first absent view, so this names only that one id even if later views
    // are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
