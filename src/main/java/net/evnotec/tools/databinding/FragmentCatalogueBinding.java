/*
 * Gives typed access to the fragment_catalogue layout: image views, a RecyclerView, text views and
 * a CheckedTextView under a LinearLayout root. inflate produces the root and hands it to bind.
 * bind resolves the views by id, throws a NullPointerException for the first one it cannot find,
 * and constructs the binding only after every lookup succeeds.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class FragmentCatalogueBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView catalogueList;

  @NonNull
  public final TextView pageIndicator;

  @NonNull
  public final ImageView search;

  @NonNull
  public final CheckedTextView switchOrder;

  public FragmentCatalogueBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull RecyclerView catalogueList, @NonNull TextView chapterTitle,
      @NonNull TextView pageIndicator, @NonNull ImageView search,
      @NonNull CheckedTextView switchOrder) {
    this.rootView = rootView;
    this.back = back;
    this.catalogueList = catalogueList;
    this.pageIndicator = pageIndicator;
    this.search = search;
    this.switchOrder = switchOrder;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCatalogueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root itself; the optional attach
    // follows.
    View root = inflater.inflate(R.layout.fragment_catalogue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogueBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    // Each break leaves id at the failed lookup. For example, a missing search icon leaves
    // R.id.search, so the message names search rather than back or catalogueList, which were
    // found.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.catalogueList;
      RecyclerView catalogueList = (RecyclerView) rootView.findViewById(id);
      if (catalogueList == null) {
        break missingId;
      }

      id = R.id.chapterTitle;
      TextView chapterTitle = (TextView) rootView.findViewById(id);
      if (chapterTitle == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      TextView pageIndicator = (TextView) rootView.findViewById(id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = (ImageView) rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.switchOrder;
      // A CheckedTextView is required here; any other view type under switchOrder throws
      // ClassCastException instead of the missing-view error.
      CheckedTextView switchOrder = (CheckedTextView) rootView.findViewById(id);
      if (switchOrder == null) {
        break missingId;
      }

      // Reached only once every lookup above has succeeded, and the root must be a LinearLayout
      // for the cast to pass.
      return new FragmentCatalogueBinding((LinearLayout) rootView, back, catalogueList, chapterTitle,
          pageIndicator, search, switchOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
