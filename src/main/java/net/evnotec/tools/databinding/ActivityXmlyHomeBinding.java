/*
 * Holds typed references into the activity_xmly_home layout: a LinearLayout root, a history
 * ImageView, a search FrameLayout and a RecyclerView. inflate turns the layout into views and
 * calls bind, which resolves button_history, button_search and list by id in that order before
 * constructing the binding. When any of them is absent, bind throws a NullPointerException
 * carrying that id's resource name instead of returning.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class ActivityXmlyHomeBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView buttonHistory;

  @NonNull
  public final FrameLayout buttonSearch;

  @NonNull
  public final RecyclerView list;

  public ActivityXmlyHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonHistory,
      @NonNull FrameLayout buttonSearch, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.buttonHistory = buttonHistory;
    this.buttonSearch = buttonSearch;
    this.list = list;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXmlyHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXmlyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching. The check below attaches with addView
    // instead, so both paths end in the same bind call.
    View root = inflater.inflate(R.layout.activity_xmly_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXmlyHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_history;
      ImageView buttonHistory = rootView.findViewById(id);
      if (buttonHistory == null) {
        break missingId;
      }

      id = R.id.button_search;
      // The generic findViewById result is cast on assignment, so a view with this id that is not
      // a FrameLayout throws ClassCastException.
      FrameLayout buttonSearch = rootView.findViewById(id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      return new ActivityXmlyHomeBinding((LinearLayout) rootView, buttonHistory, buttonSearch, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
