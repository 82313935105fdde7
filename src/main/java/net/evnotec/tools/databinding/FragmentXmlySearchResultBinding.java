/*
 * Gives typed access to the fragment_xmly_search_result layout. inflate builds the tree, and bind
 * looks up its two child views by ID in order, then casts the root to LinearLayout. If either view
 * is missing, bind throws a NullPointerException naming the first missing ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.evnotec.tools.R;

public final class FragmentXmlySearchResultBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentXmlySearchResultBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabs,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentXmlySearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes the returned view the layout root for bind's cast. A separate
    // addView attaches it only on request, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_xmly_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentXmlySearchResultBinding bind(@NonNull View rootView) {
    int id;
    // If tabs is missing, the block is left before viewPager is looked up, so only the first
    // missing ID is ever reported.
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new FragmentXmlySearchResultBinding((LinearLayout) rootView, tabs, viewPager);
    }
    // id still holds the failed ID here, either R.id.tabs or R.id.viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
