/*
 * Gives typed access to the table viewer layout: a ConstraintLayout root, a GridLayout header and
 * a RecyclerView for rows. inflate builds the tree and delegates to bind, which checks both IDs in
 * order. A missing view raises a NullPointerException with its resource name, and a wrong root
 * type fails the final cast.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * Both child fields are guaranteed non-null, because bind refuses to construct a binding with a
 * view missing.
 */
public final class ActivityDocumentTableViewerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GridLayout headerGrid;

  @NonNull
  public final RecyclerView tableRows;

  public ActivityDocumentTableViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridLayout headerGrid, @NonNull RecyclerView tableRows) {
    this.rootView = rootView;
    this.headerGrid = headerGrid;
    this.tableRows = tableRows;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentTableViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentTableViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters here; adding the view happens in the next step,
    // and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_document_table_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentTableViewerBinding bind(@NonNull View rootView) {
    int id;
    // headerGrid is checked before tableRows, which decides which ID is reported when both are
    // missing.
    missingId: {
      id = ResourceIds.headerGrid;
      // A view with this ID that is not a GridLayout fails the cast on assignment instead of
      // returning null.
      GridLayout headerGrid = ViewBindings.findChildViewById(rootView, id);
      if (headerGrid == null) {
        break missingId;
      }

      id = ResourceIds.tableRows;
      RecyclerView tableRows = ViewBindings.findChildViewById(rootView, id);
      if (tableRows == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityDocumentTableViewerBinding((ConstraintLayout) rootView, headerGrid,
          tableRows);
    }
    // Maps the last ID tried to its name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
