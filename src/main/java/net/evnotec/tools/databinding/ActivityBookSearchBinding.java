/*
 * Holds typed references to the nine required views of the activity_book_search layout, whose root
 * is a ConstraintLayout. inflate creates the view tree from that layout and passes its root to
 * bind. bind looks each view up by the ID of the same name and returns a binding only when all
 * nine exist; otherwise it throws a NullPointerException naming the first ID not found.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceLayouts;

public final class ActivityBookSearchBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView backIcon;

  public final EditText searchInput;

  public final LinearLayout searchLayout;

  public final ImageView clearIcon;

  public final ImageView searchIcon;

  public final RecyclerView resultList;

  public final ConstraintLayout emptyLayout;

  public final TextView emptyText;

  public final LinearLayout footerLayout;

  /**
   * Stores the views as given without checks; bind is the path that ensures each one was found.
   */
  public ActivityBookSearchBinding(ConstraintLayout rootView, ImageView backIcon,
      EditText searchInput, LinearLayout searchLayout,
      ImageView clearIcon, ImageView searchIcon,
      RecyclerView resultList, ConstraintLayout emptyLayout,
      TextView emptyText, LinearLayout footerLayout) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.searchInput = searchInput;
    this.searchLayout = searchLayout;
    this.clearIcon = clearIcon;
    this.searchIcon = searchIcon;
    this.resultList = resultList;
    this.emptyLayout = emptyLayout;
    this.emptyText = emptyText;
    this.footerLayout = footerLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityBookSearchBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  public static ActivityBookSearchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attach is false here and addView is called separately, so inflate returns the layout's own
    // root, not parent. With attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(ResourceLayouts.activity_book_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBookSearchBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Each break carries control to the throw with id holding the lookup that failed. If
    // searchInput is absent, the lookups of searchLayout and the rest never run, and the message
    // names searchInput.
    missingId: {
      id = ResourceIds.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = ResourceIds.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ResourceIds.searchLayout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = ResourceIds.clearIcon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = ResourceIds.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = ResourceIds.resultList;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = ResourceIds.emptyLayout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = ResourceIds.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = ResourceIds.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The cast to ConstraintLayout requires the layout's top element to be that class or a
      // subclass; otherwise ClassCastException is thrown here.
      return new ActivityBookSearchBinding((ConstraintLayout) rootView, backIcon, searchInput,
          searchLayout, clearIcon, searchIcon, resultList, emptyLayout, emptyText, footerLayout);
    }
    // The int ID is turned into its package:id/entry resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
