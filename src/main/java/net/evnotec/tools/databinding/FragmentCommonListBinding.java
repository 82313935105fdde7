/*
 * Wraps a common list layout with a LinearLayout root, exposing an image, a RecyclerView and a
 * text view. inflate builds the tree from ResourceIds2.fragmentCommonList, and bind checks
 * firstImage, recyclerView and titleText in that order, throwing NullPointerException that names
 * the first id missing.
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

public final class FragmentCommonListBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView imageView;

  public final RecyclerView recyclerView;

  public final TextView textView;

  public FragmentCommonListBinding(LinearLayout rootView,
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

  public static FragmentCommonListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is not attached during inflation so the returned view is its own root;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(ResourceIds2.fragmentCommonList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCommonListBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is written to id before its lookup so the labelled break leaves the failing id for
    // the message; e.g. a missing recyclerView yields a message naming recyclerView.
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

      return new FragmentCommonListBinding((LinearLayout) rootView, imageView, recyclerView,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
