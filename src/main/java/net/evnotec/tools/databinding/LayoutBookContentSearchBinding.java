/*
 * Binds the in-book search screen under a ConstraintLayout root. It holds a title, an
 * empty-results view, a search input, a result count, a clear button, a filter row, a
 * DotPollingView loading indicator, a content layout and a results RecyclerView. The inflate
 * overloads expand the layout and hand the root to bind, which resolves nine children in a fixed
 * order and throws naming the first absent one. A binding from bind holds only non-null views; the
 * constructor itself does no checks.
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

import net.evnotec.tools.ui.weight.DotPollingView;

import resources.ResourceIds;
import resources.ResourceIds2;

/**
 * Binding for the in-book search layout. It shares the bookTitle, emptyResults, searchInput,
 * clearButton and contentLayout ids with LayoutBookChaptersBinding.
 */
public final class LayoutBookContentSearchBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView titleText;

  public final View emptyResults;

  public final EditText searchInput;

  public final TextView countText;

  public final ImageView clearButton;

  public final LinearLayout filterContainer;

  public final DotPollingView loadingContainer;

  public final ConstraintLayout contentLayout;

  public final RecyclerView searchResults;

  public LayoutBookContentSearchBinding(ConstraintLayout rootView,
      TextView titleText, View emptyResults, EditText searchInput,
      TextView countText, ImageView clearButton,
      LinearLayout filterContainer, DotPollingView loadingContainer,
      ConstraintLayout contentLayout, RecyclerView searchResults) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.emptyResults = emptyResults;
    this.searchInput = searchInput;
    this.countText = countText;
    this.clearButton = clearButton;
    this.filterContainer = filterContainer;
    this.loadingContainer = loadingContainer;
    this.contentLayout = contentLayout;
    this.searchResults = searchResults;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutBookContentSearchBinding inflate(LayoutInflater inflater) {
    // The one-argument overload passes a null parent, so the root's layout_ attributes yield no
    // layout params and the view stays detached.
    return inflate(inflater, null, false);
  }

  public static LayoutBookContentSearchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here. The view joins parent through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIds2.layoutBookContentSearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBookContentSearchBinding bind(View rootView) {
    // id holds the first child that could not be found, for the error message.
    int id;
    // There are nine lookups, each setting id first, and the first null breaks out with that id.
    // With both resultCount and searchResults missing, the error names resultCount.
    missingId: {
      id = ResourceIds.bookTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.emptyResults;
      View emptyResults = ViewBindings.findChildViewById(rootView, id);
      if (emptyResults == null) {
        break missingId;
      }

      id = ResourceIds.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ResourceIds.resultCount;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ResourceIds.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = ResourceIds.filterContainer;
      LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      // The loadingContainer id is typed as DotPollingView. A different view class under this id
      // fails with ClassCastException at this assignment rather than returning null.
      id = ResourceIds.loadingContainer;
      DotPollingView loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = ResourceIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.searchResults;
      RecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      // Only reached once every child was found; the cast requires a ConstraintLayout root.
      return new LayoutBookContentSearchBinding((ConstraintLayout) rootView, titleText, emptyResults,
          searchInput, countText, clearButton, filterContainer, loadingContainer, contentLayout,
          searchResults);
    }
    // getResourceName gives the id's full resource name for the message. An id unknown to the
    // resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
