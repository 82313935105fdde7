/*
 * Binds a book chapter list screen under a ConstraintLayout root. It holds a title, a chapter
 * RecyclerView, an empty view, a search input with a clear button, a content layout and an action
 * button. Either inflate overload expands the layout and delegates to bind, which resolves the
 * seven children in order and throws naming the first missing one. A binding returned by bind
 * holds no null field.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class LayoutBookChaptersBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView titleText;

  public final RecyclerView recyclerView;

  public final View emptyView;

  public final EditText searchInput;

  public final ImageView clearButton;

  public final ConstraintLayout contentLayout;

  public final AccessibilityTextButton actionButton;

  public LayoutBookChaptersBinding(ConstraintLayout rootView,
      TextView titleText, RecyclerView recyclerView, View emptyView,
      EditText searchInput, ImageView clearButton,
      ConstraintLayout contentLayout, AccessibilityTextButton actionButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.contentLayout = contentLayout;
    this.actionButton = actionButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutBookChaptersBinding inflate(LayoutInflater inflater) {
    // With a null parent the root's own layout_ attributes are not turned into layout params, so a
    // caller that adds the view later supplies its own.
    return inflate(inflater, null, false);
  }

  public static LayoutBookChaptersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets its type shape the layout params, while attachment stays with
    // the explicit addView below.
    View root = inflater.inflate(ResourceIds2.layoutBookChapters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBookChaptersBinding bind(View rootView) {
    // id holds the first child that could not be found, for the error message.
    int id;
    // Lookups run in field order, so a layout missing both chapterList and actionButton reports
    // chapterList.
    missingId: {
      id = ResourceIds.bookTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.chapterList;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.emptyView;
      // emptyView is a plain View, so any widget type in the layout satisfies this lookup.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = ResourceIds.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ResourceIds.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = ResourceIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.actionButton;
      // The lookup's generic result is cast at this assignment, so a different widget under
      // actionButton throws ClassCastException here rather than yielding null.
      AccessibilityTextButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new LayoutBookChaptersBinding((ConstraintLayout) rootView, titleText, recyclerView,
          emptyView, searchInput, clearButton, contentLayout, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
