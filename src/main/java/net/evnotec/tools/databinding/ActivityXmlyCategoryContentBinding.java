/*
 * Binds the activity_xmly_category_content layout to typed fields for its LinearLayout root, two
 * RecyclerViews and a sub-category TextView. The inflate overloads inflate the layout and delegate
 * to bind. bind searches the root for album_list, order_list and sub_category_select in that
 * order, then builds the instance. The first id not found ends the search, and its resource name
 * is reported in a NullPointerException, so later ids are never looked up.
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

public final class ActivityXmlyCategoryContentBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final RecyclerView orderList;

  @NonNull
  public final TextView subCategorySelect;

  public ActivityXmlyCategoryContentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView albumList, @NonNull RecyclerView orderList,
      @NonNull TextView subCategorySelect) {
    this.rootView = rootView;
    this.albumList = albumList;
    this.orderList = orderList;
    this.subCategorySelect = subCategorySelect;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXmlyCategoryContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's own layout_ attributes have no container to be turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXmlyCategoryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_xmly_category_content, parent, false);
    if (attachToParent) {
      // The root is added only after it is inflated detached, so a null parent with attachToParent
      // true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXmlyCategoryContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.album_list;
      RecyclerView albumList = rootView.findViewById(id);
      if (albumList == null) {
        break missingId;
      }

      id = R.id.order_list;
      RecyclerView orderList = rootView.findViewById(id);
      if (orderList == null) {
        break missingId;
      }

      id = R.id.sub_category_select;
      TextView subCategorySelect = rootView.findViewById(id);
      if (subCategorySelect == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast needs the layout root to be a
      // LinearLayout, else it throws ClassCastException.
      return new ActivityXmlyCategoryContentBinding((LinearLayout) rootView, albumList, orderList,
          subCategorySelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
