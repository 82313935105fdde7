/*
 * Wraps a bookmark layout whose ConstraintLayout root holds a single FastScrollRecyclerView. The
 * layout id comes from R.layout rather than ResourceIds2; both inflate variants funnel into bind,
 * which throws NullPointerException naming listView if that child is absent.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.read.ui.widget.recycler.scroller.FastScrollRecyclerView;

import net.evnotec.tools.R;
import resources.ResourceIds;

public final class FragmentBookmarkBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final FastScrollRecyclerView scrollRecyclerView;

  public FragmentBookmarkBinding(ConstraintLayout rootView,
      FastScrollRecyclerView scrollRecyclerView) {
    this.rootView = rootView;
    this.scrollRecyclerView = scrollRecyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentBookmarkBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the view gets no parent layout parameters and is not
    // attached, and the addView call that would need a parent is skipped.
    return inflate(inflater, null, false);
  }

  public static FragmentBookmarkBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBookmarkBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.listView;
      FastScrollRecyclerView scrollRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (scrollRecyclerView == null) {
        break missingId;
      }

      // The single lookup succeeded; the root must be a ConstraintLayout or the cast throws.
      return new FragmentBookmarkBinding((ConstraintLayout) rootView, scrollRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
