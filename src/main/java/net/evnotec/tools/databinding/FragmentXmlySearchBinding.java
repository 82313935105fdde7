/*
 * Wraps the fragment_xmly_search layout, whose only bound child is a RecyclerView. bind finds it
 * by ID and casts the root to FrameLayout, or throws a NullPointerException naming the missing ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class FragmentXmlySearchBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView suggestList;

  public FragmentXmlySearchBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView suggestList) {
    this.rootView = rootView;
    this.suggestList = suggestList;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentXmlySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so bind receives the layout root; attaching requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_xmly_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentXmlySearchBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup still uses the labeled block so that a miss takes the same error path as the
    // larger layouts.
    missingId: {
      id = R.id.suggest_list;
      RecyclerView suggestList = rootView.findViewById(id);
      if (suggestList == null) {
        break missingId;
      }

      return new FragmentXmlySearchBinding((FrameLayout) rootView, suggestList);
    }
    // The message contains the resource name of suggest_list, the only ID that can be missing
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
