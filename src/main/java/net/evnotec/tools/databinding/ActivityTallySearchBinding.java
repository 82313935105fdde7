/*
 * Wraps the activity_tally_search layout: a LinearLayout root with six required children,
 * including a custom ListFloatingActionButton, an AppCompatEditText and a RecyclerView. inflate
 * creates the tree without attaching, adds it to a parent on request and hands the root to bind.
 * bind looks each child up by ID and builds the binding only when all six exist; otherwise it
 * throws with the resource name of the first missing ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.ListFloatingActionButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityTallySearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as the app's ListFloatingActionButton, so bind throws ClassCastException if list_fab
   * resolves to another view class.
   */
  @NonNull
  public final ListFloatingActionButton listFab;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final AppCompatEditText searchEdit;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final TextView resultCountText;

  @NonNull
  public final TextView totalText;

  public ActivityTallySearchBinding(@NonNull LinearLayout rootView,
      @NonNull ListFloatingActionButton listFab, @NonNull TextView cancelText,
      @NonNull AppCompatEditText searchEdit, @NonNull RecyclerView resultList,
      @NonNull TextView resultCountText, @NonNull TextView totalText) {
    this.rootView = rootView;
    this.listFab = listFab;
    this.cancelText = cancelText;
    this.searchEdit = searchEdit;
    this.resultList = resultList;
    this.resultCountText = resultCountText;
    this.totalText = totalText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTallySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout_ attributes are not turned into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTallySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_tally_search, parent, false);
    if (attachToParent) {
      // parent must be non-null here: the inflate call above accepts a null parent, but addView on
      // null throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTallySearchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The custom button is checked first, so a layout lacking it fails on list_fab regardless of
      // which other IDs are also absent.
      id = ResourceIds.list_fab;
      ListFloatingActionButton listFab = ViewBindings.findChildViewById(rootView, id);
      if (listFab == null) {
        break missingId;
      }

      id = ResourceIds.cancel_text;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = ResourceIds.search_edit;
      AppCompatEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = ResourceIds.result_list;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = ResourceIds.result_count_text;
      TextView resultCountText = ViewBindings.findChildViewById(rootView, id);
      if (resultCountText == null) {
        break missingId;
      }

      id = ResourceIds.total_text;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      // All six children were found; the LinearLayout cast is the last point where bind can fail.
      return new ActivityTallySearchBinding((LinearLayout) rootView, listFab, cancelText,
          searchEdit, resultList, resultCountText, totalText);
    }
    // getResourceName can itself throw Resources.NotFoundException if id is unknown to the root's
    // resources, and that exception then replaces the missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
