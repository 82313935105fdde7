/*
 * Provides typed fields for the activity_zd_search layout: a LinearLayout root, a
 * ListFloatingActionButton, back and search buttons, a result-count TextView, an AppCompatEditText
 * and a RecyclerView. inflate builds the views and hands the root to bind. bind looks up six
 * camelCase ids in order and constructs the binding when every one is found. The first missing id
 * ends the lookup with a NullPointerException naming it, so every stored field is non-null.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;
import net.evnotec.tools.ui.weight.ListFloatingActionButton;

public final class ActivityZdSearchBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ListFloatingActionButton backToTop;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final TextView buttonSearch;

  @NonNull
  public final TextView resultCount;

  @NonNull
  public final AppCompatEditText searchEdit;

  @NonNull
  public final RecyclerView searchList;

  public ActivityZdSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ListFloatingActionButton backToTop, @NonNull ImageView buttonBack,
      @NonNull TextView buttonSearch, @NonNull TextView resultCount,
      @NonNull AppCompatEditText searchEdit, @NonNull RecyclerView searchList) {
    this.rootView = rootView;
    this.backToTop = backToTop;
    this.buttonBack = buttonBack;
    this.buttonSearch = buttonSearch;
    this.resultCount = resultCount;
    this.searchEdit = searchEdit;
    this.searchList = searchList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZdSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout root's layout_ attributes have no container to become params;
    // use the three-argument form when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZdSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so attachment is decided by the flag below, and that branch requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_zd_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZdSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backToTop;
      // A view with this id whose class is not ListFloatingActionButton throws ClassCastException
      // at this assignment instead of yielding null.
      ListFloatingActionButton backToTop = rootView.findViewById(id);
      if (backToTop == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      ImageView buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonSearch;
      TextView buttonSearch = rootView.findViewById(id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.resultCount;
      TextView resultCount = rootView.findViewById(id);
      if (resultCount == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      AppCompatEditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.searchList;
      RecyclerView searchList = rootView.findViewById(id);
      if (searchList == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout. The positional arguments must follow the
      // constructor's order, which matches the lookups above.
      return new ActivityZdSearchBinding((LinearLayout) rootView, backToTop, buttonBack,
          buttonSearch, resultCount, searchEdit, searchList);
    }
    // If searchEdit is absent after four successful lookups, id equals R.id.searchEdit and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
