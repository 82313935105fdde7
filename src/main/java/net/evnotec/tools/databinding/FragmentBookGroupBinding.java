/*
 * Binds an already inflated LinearLayout tree to typed references for its RecyclerView and text
 * view; only bind is offered, so callers supply the inflated view. bind resolves listView then
 * groupText and throws NullPointerException naming the first id not found.
 */
package net.evnotec.tools.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;

public final class FragmentBookGroupBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RecyclerView recyclerView;

  public final TextView textView;

  public FragmentBookGroupBinding(LinearLayout rootView,
      RecyclerView recyclerView, TextView textView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentBookGroupBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If listView is absent the block exits with id still holding listView, so groupText is never
    // looked up and the message names listView.
    missingId: {
      id = ResourceIds.listView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.groupText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the view is a LinearLayout.
      return new FragmentBookGroupBinding((LinearLayout) rootView, recyclerView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
