/*
 * Binds the all-entries layout, a LinearLayout root with one RecyclerView found under the
 * entry_list ID. `inflate` inflates the layout resource and passes the root to `bind`. `bind`
 * returns the holder, or throws a NullPointerException naming entry_list if the list is absent.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityAllEntriesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView entriesList;

  public ActivityAllEntriesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView entriesList) {
    this.rootView = rootView;
    this.entriesList = entriesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllEntriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllEntriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, reaches `bind`; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(ResourceIds2.activity_all_entries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllEntriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field is entriesList but the ID is entry_list, the same ID the blacklist binding uses
      // for its list.
      id = ResourceIds.entry_list;
      RecyclerView entriesList = ViewBindings.findChildViewById(rootView, id);
      if (entriesList == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityAllEntriesBinding((LinearLayout) rootView, entriesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
