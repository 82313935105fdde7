/*
 * Binds the fragment_track_list layout to typed fields. Either inflate overload builds the tree
 * and passes its root to bind. bind looks up five child views by ID in order, stops at the first
 * one that is missing, and otherwise casts the root to ConstraintLayout. The resulting object
 * holds only these references and no other state.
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

public final class FragmentTrackListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView playAll;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final CheckedTextView switchOrder;

  @NonNull
  public final TextView totalPage;

  @NonNull
  public final RecyclerView trackList;

  public FragmentTrackListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView playAll,
      @NonNull SwipeRefreshLayout swipeToRefresh, @NonNull CheckedTextView switchOrder,
      @NonNull TextView totalPage, @NonNull RecyclerView trackList) {
    this.rootView = rootView;
    this.playAll = playAll;
    this.swipeToRefresh = swipeToRefresh;
    this.switchOrder = switchOrder;
    this.totalPage = totalPage;
    this.trackList = trackList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the returned root is the layout root itself. Adding it to parent
    // is a separate step and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.play_all;
      TextView playAll = rootView.findViewById(id);
      if (playAll == null) {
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

      id = R.id.totalPage;
      TextView totalPage = rootView.findViewById(id);
      if (totalPage == null) {
        break missingId;
      }

      id = R.id.track_list;
      RecyclerView trackList = rootView.findViewById(id);
      if (trackList == null) {
        break missingId;
      }

      // If the layout root is not a ConstraintLayout, this cast throws ClassCastException even
      // though all five views were found.
      return new FragmentTrackListBinding((ConstraintLayout) rootView, playAll, swipeToRefresh,
          switchOrder, totalPage, trackList);
    }
    // For example, a layout that has play_all and swipe_to_refresh but no switchOrder leaves id at
    // R.id.switchOrder, so the message names that entry, and totalPage and track_list are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
