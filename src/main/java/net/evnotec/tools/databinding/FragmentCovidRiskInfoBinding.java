/*
 * Wraps the fragment_covid_risk_info layout, a scroll view holding two labelled lists and an
 * update time, in a holder with one final field per child. inflate creates the tree and delegates
 * to bind, which resolves the five ids in order. bind returns a holder only if every view exists;
 * otherwise it reports the first missing id.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class FragmentCovidRiskInfoBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView highRisk;

  @NonNull
  public final RecyclerView highRiskList;

  @NonNull
  public final TextView middleRisk;

  @NonNull
  public final RecyclerView middleRiskList;

  @NonNull
  public final TextView updatedAt;

  public FragmentCovidRiskInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView highRisk, @NonNull RecyclerView highRiskList, @NonNull TextView middleRisk,
      @NonNull RecyclerView middleRiskList, @NonNull TextView updatedAt) {
    this.rootView = rootView;
    this.highRisk = highRisk;
    this.highRiskList = highRiskList;
    this.middleRisk = middleRisk;
    this.middleRiskList = middleRiskList;
    this.updatedAt = updatedAt;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCovidRiskInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached. It is added to parent only on request, and then parent must
    // not be null.
    View root = inflater.inflate(R.layout.fragment_covid_risk_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCovidRiskInfoBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the code after the labelled block can name the
    // view that caused the break.
    int id;
    missingId: {
      id = R.id.high_risk;
      TextView highRisk = rootView.findViewById(id);
      if (highRisk == null) {
        break missingId;
      }

      id = R.id.high_risk_list;
      RecyclerView highRiskList = rootView.findViewById(id);
      if (highRiskList == null) {
        break missingId;
      }

      id = R.id.middle_risk;
      TextView middleRisk = rootView.findViewById(id);
      if (middleRisk == null) {
        break missingId;
      }

      id = R.id.middle_risk_list;
      RecyclerView middleRiskList = rootView.findViewById(id);
      if (middleRiskList == null) {
        break missingId;
      }

      id = R.id.updated_at;
      TextView updatedAt = rootView.findViewById(id);
      if (updatedAt == null) {
        break missingId;
      }

      // The cast requires the root to be a NestedScrollView; any other root type raises
      // ClassCastException here.
      return new FragmentCovidRiskInfoBinding((NestedScrollView) rootView, highRisk, highRiskList,
          middleRisk, middleRiskList, updatedAt);
    }
    // If high_risk is present but high_risk_list is not, id still equals R.id.high_risk_list at
    // this point, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
