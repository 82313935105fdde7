/*
 * Gives typed access to the activity_xmly_search layout: a LinearLayout root, a back ImageView, a
 * search TextView and an AppCompatEditText. Both inflate overloads inflate the layout and delegate
 * to bind, which looks up back, button_search, container and search_edit in that order. If all are
 * found it builds the instance. The first id that is missing ends the lookup and is named in a
 * thrown NullPointerException.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import net.evnotec.tools.R;

public final class ActivityXmlySearchBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView buttonSearch;

  @NonNull
  public final AppCompatEditText searchEdit;

  /**
   * Takes the container FrameLayout as a parameter alongside the stored views, so callers of this
   * constructor must supply it.
   */
  public ActivityXmlySearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView buttonSearch, @NonNull FrameLayout container,
      @NonNull AppCompatEditText searchEdit) {
    this.rootView = rootView;
    this.back = back;
    this.buttonSearch = buttonSearch;
    this.searchEdit = searchEdit;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXmlySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXmlySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_xmly_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXmlySearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.button_search;
      TextView buttonSearch = rootView.findViewById(id);
      if (buttonSearch == null) {
        break missingId;
      }

      // container is required: a layout lacking it makes bind throw even when the other three
      // views exist.
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.search_edit;
      // The cast happens on assignment, so a search_edit view that is not an AppCompatEditText
      // throws ClassCastException.
      AppCompatEditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      return new ActivityXmlySearchBinding((LinearLayout) rootView, back, buttonSearch, container,
          searchEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
