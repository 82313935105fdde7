/*
 * Gives typed access to the views of the activity_book_shelf layout: an add-book text view, the
 * book list and an empty-list text view. Both inflate overloads funnel into bind. bind checks the
 * three IDs in order and constructs the binding only after all of them resolve. A missing view
 * ends in a NullPointerException that carries the view's resource name, not a later crash on first
 * use.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class ActivityBookShelfBinding {
  /**
   * Root of the tree. bind casts the given view to LinearLayout, so the layout must use one at its
   * top.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView addBook;

  @NonNull
  public final RecyclerView bookList;

  @NonNull
  public final TextView emptyList;

  public ActivityBookShelfBinding(@NonNull LinearLayout rootView, @NonNull TextView addBook,
      @NonNull RecyclerView bookList, @NonNull TextView emptyList) {
    this.rootView = rootView;
    this.addBook = addBook;
    this.bookList = bookList;
    this.emptyList = emptyList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookShelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from that
    // parent. The addView below happens only on request, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_book_shelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookShelfBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in field order. The first null stops the block with id left pointing at that
    // view.
    missingId: {
      id = R.id.addBook;
      TextView addBook = rootView.findViewById(id);
      if (addBook == null) {
        break missingId;
      }

      id = R.id.bookList;
      RecyclerView bookList = rootView.findViewById(id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.emptyList;
      TextView emptyList = rootView.findViewById(id);
      if (emptyList == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed. A root of another type therefore
      // surfaces as a ClassCastException, not as the missing-view message.
      return new ActivityBookShelfBinding((LinearLayout) rootView, addBook, bookList, emptyList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
