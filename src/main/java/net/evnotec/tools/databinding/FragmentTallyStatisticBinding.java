/*
 * Builds an immutable holder for the tally-statistic screen's view tree. inflate creates it from
 * ResourceIds2.fragment_tally_statistic and passes the root to bind. bind finds six children in a
 * fixed order and gives them, with the root, to the constructor. The result is either a fully
 * populated binding or an exception naming the first id not found. All fields are final.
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

public final class FragmentTallyStatisticBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Uses the shared ResourceIds.text_view name, unlike statisticTextView, which has its own
   * statistic_ id. The two are separate views.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final TextView statisticTextView;

  @NonNull
  public final TextView emptyList;

  public FragmentTallyStatisticBinding(@NonNull LinearLayout rootView, @NonNull TextView textView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout,
      @NonNull TextView statisticTextView, @NonNull TextView emptyList) {
    this.rootView = rootView;
    this.textView = textView;
    this.recyclerView = recyclerView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.statisticTextView = statisticTextView;
    this.emptyList = emptyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTallyStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the parent only shapes the layout parameters. The explicit add
    // that follows requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(ResourceIds2.fragment_tally_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTallyStatisticBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null. For example, if both layouts exist but statistic_text_view
    // does not, id is left at that value and emptyList is never searched for.
    missingId: {
      id = ResourceIds.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.statistic_first_layout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ResourceIds.statistic_second_layout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ResourceIds.statistic_text_view;
      TextView statisticTextView = ViewBindings.findChildViewById(rootView, id);
      if (statisticTextView == null) {
        break missingId;
      }

      id = ResourceIds.statistic_empty_list;
      TextView emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      // Both LinearLayout arguments share a type, so their order must match the constructor. The
      // root itself must be a LinearLayout for the cast to succeed.
      return new FragmentTallyStatisticBinding((LinearLayout) rootView, textView, recyclerView,
          firstLayout, secondLayout, statisticTextView, emptyList);
    }
    // Builds the message from whichever id the block exited on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
