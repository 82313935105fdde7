/*
 * Holds typed references to the eight required views of the activity_book_selection layout, with a
 * ConstraintLayout root. inflate builds the tree from that layout and hands its root to bind. bind
 * finds each view by ID and returns a binding only if all are present; otherwise it throws a
 * NullPointerException naming the first missing ID. Four fields are filled from IDs with other
 * names, so a layout edit to one of those IDs affects a differently named field.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceLayouts;

public final class ActivityBookSelectionBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final EditText searchInput;

  public final LinearLayout listLayout;

  public final ImageView leftIcon;

  public final ImageView middleIcon;

  public final ImageView rightIcon;

  public final ConstraintLayout topLayout;

  public final RecyclerView bookList;

  public final ConstraintLayout bottomLayout;

  public ActivityBookSelectionBinding(ConstraintLayout rootView,
      EditText searchInput, LinearLayout listLayout, ImageView leftIcon,
      ImageView middleIcon, ImageView rightIcon,
      ConstraintLayout topLayout, RecyclerView bookList,
      ConstraintLayout bottomLayout) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.listLayout = listLayout;
    this.leftIcon = leftIcon;
    this.middleIcon = middleIcon;
    this.rightIcon = rightIcon;
    this.topLayout = topLayout;
    this.bookList = bookList;
    this.bottomLayout = bottomLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityBookSelectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBookSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root itself, which bind then
    // casts. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(ResourceLayouts.activity_book_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBookSelectionBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = ResourceIds.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // listLayout is taken from the view with ID searchLayout.
      id = ResourceIds.searchLayout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      // leftIcon comes from the clearIcon ID, and rightIcon, below, from searchIcon.
      id = ResourceIds.clearIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ResourceIds.middleIcon;
      ImageView middleIcon = ViewBindings.findChildViewById(rootView, id);
      if (middleIcon == null) {
        break missingId;
      }

      id = ResourceIds.searchIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ResourceIds.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = ResourceIds.bookList;
      RecyclerView bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      // bottomLayout is the view with ID emptyLayout. It is the last lookup, so it is reported
      // only when all seven before it were found.
      id = ResourceIds.emptyLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; another class throws ClassCastException here.
      return new ActivityBookSelectionBinding((ConstraintLayout) rootView, searchInput, listLayout,
          leftIcon, middleIcon, rightIcon, topLayout, bookList, bottomLayout);
    }
    // id still holds the failed lookup, which is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
