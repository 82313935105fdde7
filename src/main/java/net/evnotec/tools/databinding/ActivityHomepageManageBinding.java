/*
 * Binds the homepage-manage layout to a LinearLayout root with one TextView and one RecyclerView.
 * inflate inflates the layout resource, adds the result to a parent only on request, and then
 * calls bind. bind finds the two children by id in a set order and throws on the first one
 * missing, so every binding it returns is fully populated.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityHomepageManageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final RecyclerView list;

  public ActivityHomepageManageBinding(@NonNull LinearLayout rootView, @NonNull TextView text,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.text = text;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomepageManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: the root gets no container layout params, and the caller attaches
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomepageManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that container
    // without adding it. The addView below then does the attaching, and it needs parent to be
    // non-null.
    View root = inflater.inflate(ResourceIds2.activity_homepage_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomepageManageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported by name.
    int id;
    missingId: {
      id = ResourceIds.homepage_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The generic id list is shared by name with other layouts, such as the list binding. Each
      // lookup here searches only under this rootView, so another screen's list is never picked
      // up.
      id = ResourceIds.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // All lookups succeeded. The root must be a LinearLayout, or the cast throws.
      return new ActivityHomepageManageBinding((LinearLayout) rootView, text, list);
    }
    // The name comes from the last id assigned. If homepage_text is present but list is not, the
    // message reports list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
