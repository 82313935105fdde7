/*
 * Holds the views of fragment_post_list: a post list, a sort list inside its own layout, an
 * empty-list message and a back-to-top button under a LinearLayout root. inflate produces the tree
 * and delegates to bind. bind checks five ids in sequence and returns a filled holder only if all
 * are present. Otherwise it throws with the first missing resource name.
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

import net.evnotec.tools.R;
import net.evnotec.tools.ui.weight.ListFloatingActionButton;

public final class FragmentPostListBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ListFloatingActionButton backToTop;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final RecyclerView postList;

  @NonNull
  public final LinearLayout sortLayout;

  @NonNull
  public final RecyclerView sortList;

  public FragmentPostListBinding(@NonNull LinearLayout rootView,
      @NonNull ListFloatingActionButton backToTop, @NonNull TextView emptyList,
      @NonNull RecyclerView postList, @NonNull LinearLayout sortLayout,
      @NonNull RecyclerView sortList) {
    this.rootView = rootView;
    this.backToTop = backToTop;
    this.emptyList = emptyList;
    this.postList = postList;
    this.sortLayout = sortLayout;
    this.sortList = sortList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves the root unattached; the flag below controls insertion, and parent must be
    // non-null when it is true.
    View root = inflater.inflate(R.layout.fragment_post_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids here are camelCase entries such as backToTop, so the layout must declare exactly
      // these names.
      id = R.id.backToTop;
      ListFloatingActionButton backToTop = rootView.findViewById(id);
      if (backToTop == null) {
        break missingId;
      }

      id = R.id.emptyList;
      TextView emptyList = rootView.findViewById(id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.postList;
      RecyclerView postList = rootView.findViewById(id);
      if (postList == null) {
        break missingId;
      }

      id = R.id.sortLayout;
      LinearLayout sortLayout = rootView.findViewById(id);
      if (sortLayout == null) {
        break missingId;
      }

      id = R.id.sortList;
      RecyclerView sortList = rootView.findViewById(id);
      if (sortList == null) {
        break missingId;
      }

      // All five views were found. The cast requires the root to be a LinearLayout.
      return new FragmentPostListBinding((LinearLayout) rootView, backToTop, emptyList, postList,
          sortLayout, sortList);
    }
    // The id left over from the failed lookup becomes a qualified name such as
    // <package>:id/sortLayout in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
