/*
 * Binds the list layout to a LinearLayout root holding a RecyclerView, two ImageViews and a
 * TextView. inflate builds the view tree, adds it to a parent when asked, and passes it to bind.
 * bind resolves the four children by id in a fixed order and throws NullPointerException naming
 * the first one not found, so a returned binding never carries a missing view.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView text;

  /**
   * The parameter order matches the field order here. firstImage and secondImage are both
   * ImageViews, so swapping them still compiles but swaps the fields.
   */
  public ActivityListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull TextView text) {
    this.rootView = rootView;
    this.list = list;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given: the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build matching layout params. The
    // addView below attaches the root and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIds2.activity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported by name.
    int id;
    missingId: {
      // The generic list id also appears in the homepage-manage binding. The search is limited to
      // this rootView, so the two screens do not interfere.
      id = ResourceIds.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ResourceIds.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ResourceIds.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      // Looked up last, so a missing list_text is reported only when the list and both images
      // exist.
      id = ResourceIds.list_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. The cast requires the layout's top view to be a
      // LinearLayout.
      return new ActivityListBinding((LinearLayout) rootView, list, firstImage, secondImage, text);
    }
    // id points at the lookup that failed, so the message names that view rather than the first id
    // tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
