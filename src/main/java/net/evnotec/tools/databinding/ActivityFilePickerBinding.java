/*
 * Gives typed access to the views of the activity_file_picker layout: a back-up text view, a
 * sort-by button and its label, the file list and a no-files text view. Both inflate overloads
 * inflate the layout and defer to bind. bind requires six children, including a buttonFilterBy
 * view, to be present before it builds the object. A missing one is reported through a
 * NullPointerException carrying its resource name. A successful binding therefore guarantees each
 * exposed field refers to a real view.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class ActivityFilePickerBinding {
  /**
   * Root view. bind casts the given view to CoordinatorLayout, so the layout's top element has to
   * be one.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView backUp;

  /**
   * Clickable frame for choosing the sort order; sortBy is the text view that shows the current
   * choice.
   */
  @NonNull
  public final FrameLayout buttonSortBy;

  @NonNull
  public final RecyclerView fileList;

  @NonNull
  public final TextView noFiles;

  @NonNull
  public final TextView sortBy;

  public ActivityFilePickerBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView backUp,
      @NonNull FrameLayout buttonFilterBy, @NonNull FrameLayout buttonSortBy,
      @NonNull RecyclerView fileList, @NonNull TextView noFiles, @NonNull TextView sortBy) {
    this.rootView = rootView;
    this.backUp = backUp;
    this.buttonSortBy = buttonSortBy;
    this.fileList = fileList;
    this.noFiles = noFiles;
    this.sortBy = sortBy;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while keeping attach false builds matching layout params for the root. The
    // following addView attaches only when asked and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_file_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilePickerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups follow the order back_up, buttonFilterBy, buttonSortBy, fileList, noFiles, sortBy.
    // The first absent one ends the block with id pointing at it.
    missingId: {
      id = R.id.back_up;
      TextView backUp = rootView.findViewById(id);
      if (backUp == null) {
        break missingId;
      }

      // This view must be present for bind to succeed, even though none of the shown fields holds
      // it.
      id = R.id.buttonFilterBy;
      FrameLayout buttonFilterBy = rootView.findViewById(id);
      if (buttonFilterBy == null) {
        break missingId;
      }

      id = R.id.buttonSortBy;
      FrameLayout buttonSortBy = rootView.findViewById(id);
      if (buttonSortBy == null) {
        break missingId;
      }

      id = R.id.fileList;
      RecyclerView fileList = rootView.findViewById(id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.noFiles;
      TextView noFiles = rootView.findViewById(id);
      if (noFiles == null) {
        break missingId;
      }

      id = R.id.sortBy;
      TextView sortBy = rootView.findViewById(id);
      if (sortBy == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. A non-CoordinatorLayout root fails here with
      // ClassCastException.
      return new ActivityFilePickerBinding((CoordinatorLayout) rootView, backUp, buttonFilterBy,
          buttonSortBy, fileList, noFiles, sortBy);
    }
    // The numeric id left from the failed step is mapped to its package:id/name text, e.g. a
    // missing noFiles view is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
