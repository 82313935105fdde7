/*
 * Binds the search screen's layout to typed view references so callers need no findViewById calls
 * of their own. Callers either inflate the layout through one of the two inflate methods, both of
 * which end in bind, or call bind directly on a view they already hold. bind looks up eighteen
 * child views by resource id, in a fixed order. It either returns a binding whose fields all hold
 * non-null views, or throws for the first id it cannot find. After construction the binding only
 * holds these final references and has no other state.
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

import net.evnotec.tools.ui.weight.AccessibilityTextButton;
import net.evnotec.tools.view.EvnotecSelectActionBar;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityPoetrySearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the view found under ResourceIds.frameLayout.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView iconBack;

  /**
   * Holds the view found under ResourceIds.iconSearch, not one under an id of its own.
   */
  @NonNull
  public final ImageView delete;

  /**
   * Holds the view found under ResourceIds.iconClear.
   */
  @NonNull
  public final ImageView clearText;

  /**
   * Holds the view found under ResourceIds.divider.
   */
  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final AppCompatEditText editSearchText;

  /**
   * Holds the TextView found under ResourceIds.poetryTitle.
   */
  @NonNull
  public final TextView emptyList;

  /**
   * Holds the TextView found under ResourceIds.emptyText.
   */
  @NonNull
  public final TextView emptySearchList;

  /**
   * Holds the RecyclerView found under ResourceIds.resultList.
   */
  @NonNull
  public final RecyclerView searchList;

  /**
   * Holds the layout found under ResourceIds.contentLayout.
   */
  @NonNull
  public final ConstraintLayout searchContainer;

  @NonNull
  public final TextView countText;

  @NonNull
  public final AccessibilityTextButton actionButton;

  @NonNull
  public final LinearLayout filterLayout;

  /**
   * Holds the RecyclerView found under ResourceIds.suggestionList.
   */
  @NonNull
  public final RecyclerView histories;

  /**
   * Holds the view found under ResourceIds.actionBar.
   */
  @NonNull
  public final EvnotecSelectActionBar selectActionBar;

  /**
   * Holds the TextView found under ResourceIds.searchHint.
   */
  @NonNull
  public final TextView hintText;

  /**
   * Holds the ConstraintLayout found under ResourceIds.container.
   */
  @NonNull
  public final ConstraintLayout historyContainer;

  /**
   * Stores the given views without checking them, so any caller other than bind must pass views
   * that really are the non-null children the fields claim. The parameter order matches the order
   * in which bind looks the views up.
   */
  public ActivityPoetrySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ImageView iconBack, @NonNull ImageView iconSearch,
      @NonNull ImageView iconClear, @NonNull View dividerTop, @NonNull View dividerBottom,
      @NonNull AppCompatEditText searchInput, @NonNull TextView titleText,
      @NonNull TextView emptyText, @NonNull RecyclerView resultList,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView countText,
      @NonNull AccessibilityTextButton actionButton, @NonNull LinearLayout filterLayout,
      @NonNull RecyclerView suggestionList, @NonNull EvnotecSelectActionBar actionBar,
      @NonNull TextView hintText, @NonNull ConstraintLayout mainLayout) {
    this.rootView = rootView;
    this.adContainer = frameLayout;
    this.iconBack = iconBack;
    this.delete = iconSearch;
    this.clearText = iconClear;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.editSearchText = searchInput;
    this.emptyList = titleText;
    this.emptySearchList = emptyText;
    this.searchList = resultList;
    this.searchContainer = contentLayout;
    this.countText = countText;
    this.actionButton = actionButton;
    this.filterLayout = filterLayout;
    this.histories = suggestionList;
    this.selectActionBar = actionBar;
    this.hintText = hintText;
    this.historyContainer = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very view passed in as rootView, which is the one to hand to setContentView or
    // to add to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityPoetrySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup from which to build the root's LayoutParams,
    // and the result is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPoetrySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand afterwards. The parent,
    // when given, still supplies the LayoutParams. If attachToParent is true, parent must not be
    // null, or addView throws a NullPointerException.
    View root = inflater.inflate(LayoutIds.activityPoetrySearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPoetrySearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the failing id. For
    // example, if ResourceIds.iconSearch is absent, the frameLayout and iconBack lookups succeed,
    // id is set to ResourceIds.iconSearch, the lookup returns null and the block is left. None of
    // the fifteen later ids are looked up.
    missingId: {
      id = ResourceIds.frameLayout;
      // findChildViewById returns null when no child view under rootView carries the id. A view
      // that has the id but is of another class makes the assignment throw ClassCastException
      // instead.
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds.iconBack;
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = ResourceIds.iconSearch;
      ImageView iconSearch = ViewBindings.findChildViewById(rootView, id);
      if (iconSearch == null) {
        break missingId;
      }

      id = ResourceIds.iconClear;
      ImageView iconClear = ViewBindings.findChildViewById(rootView, id);
      if (iconClear == null) {
        break missingId;
      }

      id = ResourceIds.divider;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = ResourceIds.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = ResourceIds.searchInput;
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ResourceIds.poetryTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = ResourceIds.resultList;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = ResourceIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ResourceIds.actionButton;
      AccessibilityTextButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.filterLayout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = ResourceIds.suggestionList;
      RecyclerView suggestionList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      id = ResourceIds.actionBar;
      EvnotecSelectActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = ResourceIds.searchHint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ResourceIds.container;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // This line is reached only when all eighteen lookups returned views. If the root is not a
      // ConstraintLayout, the cast throws ClassCastException.
      return new ActivityPoetrySearchBinding((ConstraintLayout) rootView, frameLayout, iconBack,
          iconSearch, iconClear, dividerTop, dividerBottom, searchInput, titleText, emptyText,
          resultList, contentLayout, countText, actionButton, filterLayout, suggestionList,
          actionBar, hintText, mainLayout);
    }
    // Converts the numeric id into its package:type/entry resource name so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so no caller ever receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
