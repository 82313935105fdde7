/*
 * Binds the fragment_bazi_home layout to typed references for a RecyclerView and a TextView under
 * a CoordinatorLayout root. A binding is built either through inflate, which produces the root, or
 * by calling bind directly on an existing root. Either way, bind verifies both ids before the
 * binding exists.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class FragmentBaziHomeBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recordList;

  @NonNull
  public final TextView startPaipan;

  public FragmentBaziHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView recordList, @NonNull TextView startPaipan) {
    this.rootView = rootView;
    this.recordList = recordList;
    this.startPaipan = startPaipan;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaziHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than the parent because attachToRoot is false; attaching is
    // a separate step below.
    View root = inflater.inflate(R.layout.fragment_bazi_home, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaziHomeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.record_list;
      RecyclerView recordList = (RecyclerView) rootView.findViewById(id);
      if (recordList == null) {
        break missingId;
      }

      id = R.id.start_paipan;
      TextView startPaipan = (TextView) rootView.findViewById(id);
      if (startPaipan == null) {
        break missingId;
      }

      // Reached only when both lookups found views; the root cast throws ClassCastException for a
      // root that is not a CoordinatorLayout.
      return new FragmentBaziHomeBinding((CoordinatorLayout) rootView, recordList, startPaipan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
