/*
 * Wraps a list layout with a LinearLayout root, exposing an image, a RecyclerView and a text view.
 * inflate creates the tree and bind checks the three children in order, throwing
 * NullPointerException with the name of the first id it cannot find.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class FragmentAcupointListBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView imageView;

  public final RecyclerView recyclerView;

  public final TextView textView;

  public FragmentAcupointListBinding(LinearLayout rootView,
      ImageView imageView, RecyclerView recyclerView,
      TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentAcupointListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false here so bind receives the layout root; the manual addView that follows needs
    // a non-null parent.
    View root = inflater.inflate(ResourceIds2.fragmentAcupointList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAcupointListBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The image is looked up under firstImage and the text view under titleText, the same ids and
    // types FragmentCommonListBinding checks, so both classes accept a tree with these three
    // children.
    missingId: {
      id = ResourceIds.firstImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Only reached once all three views are non-null; the root must be a LinearLayout or the
      // cast throws.
      return new FragmentAcupointListBinding((LinearLayout) rootView, imageView, recyclerView,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
