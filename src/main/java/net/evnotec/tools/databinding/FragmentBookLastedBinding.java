/*
 * Binds an existing LinearLayout tree to its RecyclerViewAtPager2, a SelectActionBarManage bar and
 * a text view. There is no inflate here; callers pass an inflated root to bind, which finds the
 * three children in order and throws NullPointerException naming the first missing id.
 */
package net.evnotec.tools.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.read.ui.widget.SelectActionBarManage;
import net.evnotec.tools.read.ui.widget.recycler.RecyclerViewAtPager2;

import resources.ResourceIds;

public final class FragmentBookLastedBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RecyclerViewAtPager2 pagerView;

  public final SelectActionBarManage actionBar;

  public final TextView textView;

  public FragmentBookLastedBinding(LinearLayout rootView,
      RecyclerViewAtPager2 pagerView, SelectActionBarManage actionBar,
      TextView textView) {
    this.rootView = rootView;
    this.pagerView = pagerView;
    this.actionBar = actionBar;
    this.textView = textView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentBookLastedBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // findChildViewById returns the view typed to the declared local, so a view under that id of
    // another type fails with ClassCastException at the assignment rather than taking the null
    // break.
    missingId: {
      id = ResourceIds.pagerRecyclerView;
      RecyclerViewAtPager2 pagerView = ViewBindings.findChildViewById(rootView, id);
      if (pagerView == null) {
        break missingId;
      }

      id = ResourceIds.manageActionBar;
      SelectActionBarManage actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = ResourceIds.lastedText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all three lookups return non-null views.
      return new FragmentBookLastedBinding((LinearLayout) rootView, pagerView, actionBar, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
