/*
 * Binds the total boards layout, whose ConstraintLayout root holds one RecyclerView. inflate
 * builds the tree from LayoutIds.activity_total_boards, and bind finds boardList in it and wraps
 * both views.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityTotalBoardsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView boardList;

  public ActivityTotalBoardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView boardList) {
    this.rootView = rootView;
    this.boardList = boardList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTotalBoardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached tree for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTotalBoardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and attaching happens below. attachToParent true with a
    // null parent throws.
    View root = inflater.inflate(LayoutIds.activity_total_boards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTotalBoardsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the view that is missing.
    int id;
    // Only one view is required, so a break here always reports boardList's id.
    missingId: {
      id = ResourceIds.boardList;
      RecyclerView boardList = ViewBindings.findChildViewById(rootView, id);
      if (boardList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityTotalBoardsBinding((ConstraintLayout) rootView, boardList);
    }
    // getResourceName gives the id's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
