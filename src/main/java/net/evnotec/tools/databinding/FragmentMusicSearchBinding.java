/*
 * Binds the music search fragment layout, whose root is a ConstraintLayout, to ten final fields.
 * They cover back and clear icons, a search box with its EditText and icon, a result RecyclerView,
 * a content ConstraintLayout, a TextView and a footer. inflate creates the tree from
 * LayoutIds.fragmentMusicSearch and delegates to bind. bind resolves the nine children in a fixed
 * order and either builds the binding or throws a NullPointerException naming the first missing
 * id.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

public final class FragmentMusicSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout searchBox;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final RecyclerView resultList;

  /**
   * Arguments arrive in lookup order rather than field declaration order; keep this signature and
   * the call at the end of bind in step.
   */
  public FragmentMusicSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull EditText searchInput, @NonNull LinearLayout searchBox,
      @NonNull ImageView searchIcon, @NonNull ImageView clearIcon,
      @NonNull RecyclerView resultList, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView emptyText, @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.searchInput = searchInput;
    this.searchBox = searchBox;
    this.searchIcon = searchIcon;
    this.clearIcon = clearIcon;
    this.resultList = resultList;
    this.contentLayout = contentLayout;
    this.emptyText = emptyText;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; the view is added to it below only when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(LayoutIds.fragmentMusicSearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicSearchBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each search is what lets the code after this block report the missing
    // view; dropping one of those assignments would make the message name the previous view
    // instead.
    missingId: {
      id = ViewIds.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.searchInput;
      // The generic lookup is cast to EditText on assignment, so a different view class under the
      // searchInput id throws ClassCastException rather than the missing-view error.
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ViewIds.searchBox;
      LinearLayout searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = ViewIds.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = ViewIds.clearIcon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = ViewIds.resultList;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      // contentLayout is resolved from ViewIds.searchContent, and emptyText below from
      // ViewIds.headerText.
      id = ViewIds.searchContent;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.headerText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = ViewIds.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // All nine lookups succeeded; the root itself must be a ConstraintLayout for this cast to
      // succeed.
      return new FragmentMusicSearchBinding((ConstraintLayout) rootView, backButton, searchInput,
          searchBox, searchIcon, clearIcon, resultList, contentLayout, emptyText, footerLayout);
    }
    // For an id with no resource entry, getResourceName throws Resources.NotFoundException before
    // the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
