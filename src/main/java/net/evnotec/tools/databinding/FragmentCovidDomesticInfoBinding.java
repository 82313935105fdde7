/*
 * Holds typed references to the views of the fragment_covid_domestic_info layout. inflate builds
 * that tree with a LayoutInflater and passes it to bind; a caller that already has the tree can
 * call bind directly. bind looks up each required child by id in a fixed order and constructs the
 * holder only when all of them are found. The first absent id aborts the bind with an exception
 * that names it.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class FragmentCovidDomesticInfoBinding {
  /**
   * Top of the inflated tree. bind casts the view it receives to NestedScrollView, so the layout's
   * outermost element must be of that type.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView asymptomaticIncr;

  @NonNull
  public final RecyclerView cityList;

  @NonNull
  public final TextView confirmedNum;

  @NonNull
  public final TextView externalConfirmedNum;

  @NonNull
  public final RecyclerView newsList;

  @NonNull
  public final TextView suspectedIncr;

  @NonNull
  public final TextView updatedAt;

  public FragmentCovidDomesticInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView asymptomaticIncr, @NonNull RecyclerView cityList,
      @NonNull TextView confirmedNum, @NonNull TextView externalConfirmedNum,
      @NonNull RecyclerView newsList, @NonNull ImageView stateImage,
      @NonNull TextView suspectedIncr, @NonNull TextView updatedAt) {
    this.rootView = rootView;
    this.asymptomaticIncr = asymptomaticIncr;
    this.cityList = cityList;
    this.confirmedNum = confirmedNum;
    this.externalConfirmedNum = externalConfirmedNum;
    this.newsList = newsList;
    this.suspectedIncr = suspectedIncr;
    this.updatedAt = updatedAt;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCovidDomesticInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout parameters for the
    // root, while the explicit addView below controls whether it is inserted.
    View root = inflater.inflate(R.layout.fragment_covid_domestic_info, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCovidDomesticInfoBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.asymptomaticIncr;
      TextView asymptomaticIncr = rootView.findViewById(id);
      if (asymptomaticIncr == null) {
        break missingId;
      }

      id = R.id.city_list;
      RecyclerView cityList = rootView.findViewById(id);
      if (cityList == null) {
        break missingId;
      }

      id = R.id.confirmedNum;
      TextView confirmedNum = rootView.findViewById(id);
      if (confirmedNum == null) {
        break missingId;
      }

      id = R.id.externalConfirmedNum;
      TextView externalConfirmedNum = rootView.findViewById(id);
      if (externalConfirmedNum == null) {
        break missingId;
      }

      id = R.id.news_list;
      RecyclerView newsList = rootView.findViewById(id);
      if (newsList == null) {
        break missingId;
      }

      id = R.id.state_image;
      ImageView stateImage = rootView.findViewById(id);
      if (stateImage == null) {
        break missingId;
      }

      id = R.id.suspectedIncr;
      TextView suspectedIncr = rootView.findViewById(id);
      if (suspectedIncr == null) {
        break missingId;
      }

      id = R.id.updated_at;
      TextView updatedAt = rootView.findViewById(id);
      if (updatedAt == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // given view is not a NestedScrollView.
      return new FragmentCovidDomesticInfoBinding((NestedScrollView) rootView, asymptomaticIncr,
          cityList, confirmedNum, externalConfirmedNum, newsList, stateImage, suspectedIncr,
          updatedAt);
    }
    // getResourceName gives the qualified package:id/entry form. For example, a tree lacking
    // city_list fails with "Missing required view with ID: <package>:id/city_list", even if later
    // ids are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
