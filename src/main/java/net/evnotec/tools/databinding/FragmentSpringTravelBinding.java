/*
 * Gives typed access to the views of the fragment_spring_travel layout. inflate builds the tree
 * and passes its root to bind. bind resolves twelve child views by ID in a fixed order, casts the
 * root to NestedScrollView and stores all thirteen references in final fields. Once an instance
 * exists, every field is a view that was actually found, so callers can read the fields without
 * further lookups. A lookup that fails stops bind at once and is reported as a
 * NullPointerException naming that ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class FragmentSpringTravelBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final Button buttonQuery;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final TextView fromCity;

  @NonNull
  public final TextView fromCityName;

  @NonNull
  public final LinearLayoutCompat fromCityVoucher;

  @NonNull
  public final TextView fromHealthCode;

  @NonNull
  public final LinearLayoutCompat queryContainer;

  @NonNull
  public final RecyclerView queryResult;

  @NonNull
  public final TextView toCity;

  @NonNull
  public final TextView toCityName;

  @NonNull
  public final LinearLayoutCompat toCityVoucher;

  @NonNull
  public final TextView toHealthCode;

  public FragmentSpringTravelBinding(@NonNull NestedScrollView rootView,
      @NonNull Button buttonQuery, @NonNull LinearLayoutCompat container,
      @NonNull TextView fromCity, @NonNull TextView fromCityName,
      @NonNull LinearLayoutCompat fromCityVoucher, @NonNull TextView fromHealthCode,
      @NonNull LinearLayoutCompat queryContainer, @NonNull RecyclerView queryResult,
      @NonNull TextView toCity, @NonNull TextView toCityName,
      @NonNull LinearLayoutCompat toCityVoucher, @NonNull TextView toHealthCode) {
    this.rootView = rootView;
    this.buttonQuery = buttonQuery;
    this.container = container;
    this.fromCity = fromCity;
    this.fromCityName = fromCityName;
    this.fromCityVoucher = fromCityVoucher;
    this.fromHealthCode = fromHealthCode;
    this.queryContainer = queryContainer;
    this.queryResult = queryResult;
    this.toCity = toCity;
    this.toCityName = toCityName;
    this.toCityVoucher = toCityVoucher;
    this.toHealthCode = toHealthCode;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpringTravelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached so that the returned View is the layout root rather than the
    // parent, which the cast in bind depends on. The parent is still used for layout params.
    // addView then dereferences parent, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_spring_travel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpringTravelBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block to the shared error path below; only a
    // complete set of twelve views reaches the return inside it.
    missingId: {
      id = R.id.button_query;
      Button buttonQuery = rootView.findViewById(id);
      if (buttonQuery == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayoutCompat container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.from_city;
      TextView fromCity = rootView.findViewById(id);
      if (fromCity == null) {
        break missingId;
      }

      id = R.id.from_city_name;
      TextView fromCityName = rootView.findViewById(id);
      if (fromCityName == null) {
        break missingId;
      }

      // Lookups stop at the first miss. For a layout lacking only from_city_voucher, the four
      // earlier lookups succeed, id is left at R.id.from_city_voucher, and the remaining lookups
      // are never tried.
      id = R.id.from_city_voucher;
      LinearLayoutCompat fromCityVoucher = rootView.findViewById(id);
      if (fromCityVoucher == null) {
        break missingId;
      }

      id = R.id.from_health_code;
      TextView fromHealthCode = rootView.findViewById(id);
      if (fromHealthCode == null) {
        break missingId;
      }

      id = R.id.query_container;
      LinearLayoutCompat queryContainer = rootView.findViewById(id);
      if (queryContainer == null) {
        break missingId;
      }

      id = R.id.query_result;
      RecyclerView queryResult = rootView.findViewById(id);
      if (queryResult == null) {
        break missingId;
      }

      id = R.id.to_city;
      TextView toCity = rootView.findViewById(id);
      if (toCity == null) {
        break missingId;
      }

      id = R.id.to_city_name;
      TextView toCityName = rootView.findViewById(id);
      if (toCityName == null) {
        break missingId;
      }

      id = R.id.to_city_voucher;
      LinearLayoutCompat toCityVoucher = rootView.findViewById(id);
      if (toCityVoucher == null) {
        break missingId;
      }

      id = R.id.to_health_code;
      TextView toHealthCode = rootView.findViewById(id);
      if (toHealthCode == null) {
        break missingId;
      }

      // The cast assumes the root is a NestedScrollView; any other root type throws
      // ClassCastException here, after all twelve lookups have already passed.
      return new FragmentSpringTravelBinding((NestedScrollView) rootView, buttonQuery, container,
          fromCity, fromCityName, fromCityVoucher, fromHealthCode, queryContainer, queryResult,
          toCity, toCityName, toCityVoucher, toHealthCode);
    }
    // getResourceName turns the integer ID into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
