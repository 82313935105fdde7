/*
 * Wraps a course list layout whose root is a FrameLayout containing a text view and a
 * RecyclerView. inflate creates the tree and passes it to bind, which looks up courseText then
 * recyclerView and throws NullPointerException naming the first absent id.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class FragmentCourseListBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final TextView textView;

  public final RecyclerView recyclerView;

  public FragmentCourseListBinding(FrameLayout rootView, TextView textView,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.textView = textView;
    this.recyclerView = recyclerView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentCourseListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind sees the FrameLayout root; attachment is done by hand and
    // needs a non-null parent.
    View root = inflater.inflate(ResourceIds2.fragmentCourseList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCourseListBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The text view is checked before the list, so when both are absent the message names
    // courseText.
    missingId: {
      id = ResourceIds.courseText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a FrameLayout.
      return new FragmentCourseListBinding((FrameLayout) rootView, textView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
