/*
 * Binds the document parse list layout: a LinearLayout root holding a RecyclerView and a
 * SwipeRefreshLayout. The inflate overloads create the tree and pass it to bind, which resolves
 * both children by ID and throws a NullPointerException naming the first missing one.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * A binding exists only if both children were found, so neither field is ever null.
 */
public final class ActivityDocumentParseListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView documentList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Takes the views positionally and stores them unchecked.
   */
  public ActivityDocumentParseListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView documentList, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.documentList = documentList;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentParseListBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentParseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attachment, so the inflater returns the layout root.
    View root = inflater.inflate(LayoutIds.activity_document_parse_list, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentParseListBinding bind(@NonNull View rootView) {
    int id;
    // The documentList lookup runs first, so when both children are absent the error names
    // documentList.
    missingId: {
      id = ResourceIds.documentList;
      RecyclerView documentList = ViewBindings.findChildViewById(rootView, id);
      if (documentList == null) {
        break missingId;
      }

      id = ResourceIds.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; another root type throws ClassCastException.
      return new ActivityDocumentParseListBinding((LinearLayout) rootView, documentList,
          swipeRefresh);
    }
    // id still holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
