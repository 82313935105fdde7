/*
 * Provides typed access to the fragment_xmly_play_history layout. inflate builds the tree and
 * passes its root to bind. bind finds five child views by ID, stopping at the first one that is
 * absent, and then casts the root to LinearLayout. A missing view is reported as a
 * NullPointerException that names its resource ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class FragmentXmlyPlayHistoryBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView delete;

  @NonNull
  public final LinearLayout operateContainer;

  @NonNull
  public final CheckBox selectAll;

  public FragmentXmlyPlayHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView albumList, @NonNull TextView cancel, @NonNull TextView delete,
      @NonNull LinearLayout operateContainer, @NonNull CheckBox selectAll) {
    this.rootView = rootView;
    this.albumList = albumList;
    this.cancel = cancel;
    this.delete = delete;
    this.operateContainer = operateContainer;
    this.selectAll = selectAll;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentXmlyPlayHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching so the result is the layout root that bind casts. An
    // explicit addView follows only when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_xmly_play_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentXmlyPlayHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gathers all lookups; any break skips the constructor call and lands on the
    // error path after the block.
    missingId: {
      id = R.id.album_list;
      RecyclerView albumList = rootView.findViewById(id);
      if (albumList == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.operate_container;
      LinearLayout operateContainer = rootView.findViewById(id);
      if (operateContainer == null) {
        break missingId;
      }

      // Lookups run in field order. A layout missing only select_all gets past album_list, cancel,
      // delete and operate_container, then breaks with id at R.id.select_all.
      id = R.id.select_all;
      CheckBox selectAll = rootView.findViewById(id);
      if (selectAll == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the layout root is anything other than a
      // LinearLayout.
      return new FragmentXmlyPlayHistoryBinding((LinearLayout) rootView, albumList, cancel, delete,
          operateContainer, selectAll);
    }
    // The resource name makes the error readable; an ID unknown to these resources would instead
    // make getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
