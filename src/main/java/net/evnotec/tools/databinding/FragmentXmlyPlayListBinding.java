/*
 * Binds the fragment_xmly_play_list layout. inflate produces the tree and bind resolves four child
 * views by ID in order. bind then casts the root to ConstraintLayout and keeps everything in final
 * fields. A failed lookup ends bind with a NullPointerException naming the missing ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.evnotec.tools.R;

public final class FragmentXmlyPlayListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView playOrder;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final CheckedTextView switchOrder;

  public FragmentXmlyPlayListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView list, @NonNull TextView playOrder,
      @NonNull SwipeRefreshLayout swipeToRefresh, @NonNull CheckedTextView switchOrder) {
    this.rootView = rootView;
    this.list = list;
    this.playOrder = playOrder;
    this.swipeToRefresh = swipeToRefresh;
    this.switchOrder = switchOrder;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentXmlyPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the layout root as the returned view, as bind requires. With
    // attachToParent true the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_xmly_play_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentXmlyPlayListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, leaving id set to the ID that was not found,
    // for the error message below.
    missingId: {
      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.play_order;
      TextView playOrder = rootView.findViewById(id);
      if (playOrder == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh;
      SwipeRefreshLayout swipeToRefresh = rootView.findViewById(id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.switchOrder;
      CheckedTextView switchOrder = rootView.findViewById(id);
      if (switchOrder == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // all four lookups have succeeded.
      return new FragmentXmlyPlayListBinding((ConstraintLayout) rootView, list, playOrder,
          swipeToRefresh, switchOrder);
    }
    // For example, when play_order is absent, list is found, id stops at R.id.play_order, and
    // swipe_to_refresh and switchOrder are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
