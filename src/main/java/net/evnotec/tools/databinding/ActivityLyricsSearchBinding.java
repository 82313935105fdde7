/*
 * Binds activity_lyrics_search to typed fields: a ConstraintLayout root holding a search bar, two
 * RecyclerViews, a lyrics panel, an action bar and a footer. inflate creates the tree and passes
 * it to bind. bind looks up 15 children by id in a fixed order and throws at the first one absent.
 * It then calls the constructor with those views in lookup order. Some fields take views from ids
 * with other names, so the field name alone does not tell which id a view came from.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.view.EvnotecSelectActionBar;

import resources.ViewIds;
import resources.LayoutIds;

public final class ActivityLyricsSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatEditText searchEditText;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Found under result_list; kept apart from lyricsList, though both are RecyclerView.
   */
  @NonNull
  public final RecyclerView resultList;

  /**
   * A custom view type; a view of another class under action_bar fails the assignment in bind.
   */
  @NonNull
  public final EvnotecSelectActionBar actionBar;

  /**
   * Found under lyrics_title_view.
   */
  @NonNull
  public final TextView titleView;

  /**
   * Found under lyrics_content_layout, not content_layout; the similarly named containerLayout
   * holds that one.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView lyricsList;

  /**
   * The FrameLayout found under content_layout.
   */
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ImageView searchImage;

  /**
   * Typed as plain View, so any view class under divider_view satisfies the lookup; only its
   * absence fails.
   */
  @NonNull
  public final View dividerView;

  /**
   * Positional arguments in lookup order; the two RecyclerView and two ConstraintLayout parameters
   * can be swapped without a compile error.
   */
  public ActivityLyricsSearchBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout containerLayout, @NonNull ImageView clearImage,
      @NonNull ImageView backImage, @NonNull ImageView searchImage, @NonNull View dividerView,
      @NonNull AppCompatEditText searchEditText, @NonNull TextView emptyView,
      @NonNull TextView countView, @NonNull RecyclerView resultList,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleView,
      @NonNull LinearLayout bottomLayout, @NonNull RecyclerView lyricsList,
      @NonNull EvnotecSelectActionBar actionBar, @NonNull ConstraintLayout footerLayout) {
    this.rootLayout = rootLayout;
    this.containerLayout = containerLayout;
    this.clearImage = clearImage;
    this.backImage = backImage;
    this.searchImage = searchImage;
    this.dividerView = dividerView;
    this.searchEditText = searchEditText;
    this.emptyView = emptyView;
    this.countView = countView;
    this.resultList = resultList;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
    this.bottomLayout = bottomLayout;
    this.lyricsList = lyricsList;
    this.actionBar = actionBar;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityLyricsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLyricsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attaching is done below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_lyrics_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLyricsSearchBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break leaves id set to the missing view and falls through to the throw.
    missingId: {
      id = ViewIds.content_layout;
      // Here content_layout must resolve to a FrameLayout, whereas ActivityListeningBookBinding
      // expects a ConstraintLayout under the same id; each binding checks only against its own
      // tree.
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = ViewIds.clear_image;
      ImageView clearImage = ViewBindings.findChildViewById(rootView, id);
      if (clearImage == null) {
        break missingId;
      }

      id = ViewIds.back_image;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = ViewIds.search_image;
      ImageView searchImage = ViewBindings.findChildViewById(rootView, id);
      if (searchImage == null) {
        break missingId;
      }

      id = ViewIds.divider_view;
      // Any non-null view passes this check, since the declared type is View.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ViewIds.search_edit_text;
      AppCompatEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = ViewIds.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = ViewIds.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = ViewIds.result_list;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      // The ConstraintLayout lookups here (lyrics_content_layout, footer_layout) are separate from
      // the root, which bind never looks up.
      id = ViewIds.lyrics_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.lyrics_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.lyrics_bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.lyrics_list;
      RecyclerView lyricsList = ViewBindings.findChildViewById(rootView, id);
      if (lyricsList == null) {
        break missingId;
      }

      // action_bar must be a EvnotecSelectActionBar or a subclass for the assignment to succeed.
      id = ViewIds.action_bar;
      EvnotecSelectActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = ViewIds.footer_layout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout. The arguments must
      // follow the constructor's positional order.
      return new ActivityLyricsSearchBinding((ConstraintLayout) rootView, containerLayout,
          clearImage, backImage, searchImage, dividerView, searchEditText, emptyView, countView,
          resultList, contentLayout, titleView, bottomLayout, lyricsList, actionBar,
          footerLayout);
    }
    // Only the first missing id is named; later lookups never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
