/*
 * Binds activity_weather with a LinearLayout root; bind demands area, temperature, weather and
 * weatherList before constructing and throws a NullPointerException naming the first one absent.
 * Inflation always passes through bind, so both inflate overloads apply the same check.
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

import net.evnotec.tools.R;

public final class ActivityWeatherBinding {
  @NonNull
  public final LinearLayout rootView;

  public ActivityWeatherBinding(@NonNull LinearLayout rootView, @NonNull TextView area,
      @NonNull TextView temperature, @NonNull TextView weather,
      @NonNull RecyclerView weatherList) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's own top view; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeatherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.area;
      TextView area = (TextView) rootView.findViewById(id);
      if (area == null) {
        break missingId;
      }

      id = R.id.temperature;
      TextView temperature = (TextView) rootView.findViewById(id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.weather;
      TextView weather = (TextView) rootView.findViewById(id);
      if (weather == null) {
        break missingId;
      }

      // Example: a tree with area, temperature and weather but no weatherList reaches this check
      // and reports id/weatherList.
      id = R.id.weatherList;
      RecyclerView weatherList = (RecyclerView) rootView.findViewById(id);
      if (weatherList == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all four lookups succeed.
      return new ActivityWeatherBinding((LinearLayout) rootView, area, temperature, weather,
          weatherList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
