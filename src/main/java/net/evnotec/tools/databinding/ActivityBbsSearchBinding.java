/*
 * Gives typed access to the views of the activity_bbs_search layout: a back button, a search
 * button, a search text field, a tab strip and a pager. Both inflate methods end in bind, and bind
 * can also be called alone on a tree inflated elsewhere. bind looks up each child by ID in a fixed
 * order and builds the object only when all five lookups return a view, so a returned binding has
 * no null fields. If any lookup fails, it throws and names the first missing ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.evnotec.tools.R;
import net.evnotec.tools.ui.weight.AccessibilityTextButton;

public final class ActivityBbsSearchBinding {
  /**
   * Top of the inflated tree. bind casts whatever view it receives to LinearLayout, so the
   * layout's root element has to be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final AccessibilityTextButton buttonSearch;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final TabLayout tabs;

  public ActivityBbsSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageButton back,
      @NonNull AccessibilityTextButton buttonSearch, @NonNull ViewPager2 pager,
      @NonNull EditText searchEdit, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.back = back;
    this.buttonSearch = buttonSearch;
    this.pager = pager;
    this.searchEdit = searchEdit;
    this.tabs = tabs;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params until it is added somewhere.
   */
  @NonNull
  public static ActivityBbsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBbsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout params
    // for the root from it. Attaching is then done by hand, and attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_bbs_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBbsSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.button_search;
      AccessibilityTextButton buttonSearch = rootView.findViewById(id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      return new ActivityBbsSearchBinding((LinearLayout) rootView, back, buttonSearch, pager,
          searchEdit, tabs);
    }
    // id still holds the last ID tried, so if back is found but button_search is not, the message
    // names button_search in package:id/name form rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
