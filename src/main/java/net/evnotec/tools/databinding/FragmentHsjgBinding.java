/*
 * View binding for the fragment_hsjg layout: a LinearLayout root holding a RecyclerView, an edit
 * field and a TextView. inflate builds the view tree and hands it to bind, which finds each child
 * by ID in a fixed order. bind returns a binding with all four views or throws, naming the first
 * ID it could not find.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.evnotec.tools.R;

public final class FragmentHsjgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView jgList;

  @NonNull
  public final AppCompatEditText searchEdit;

  @NonNull
  public final TextView selectCity;

  public FragmentHsjgBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView jgList,
      @NonNull AppCompatEditText searchEdit, @NonNull TextView selectCity) {
    this.rootView = rootView;
    this.jgList = jgList;
    this.searchEdit = searchEdit;
    this.selectCity = selectCity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHsjgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent supply layout params without attaching the view yet;
    // attaching, when asked for, happens separately below.
    View root = inflater.inflate(R.layout.fragment_hsjg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHsjgBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out while id still holds the ID that was not found,
    // and the code after the block turns that ID into a resource name.
    missingId: {
      id = R.id.jg_list;
      RecyclerView jgList = rootView.findViewById(id);
      if (jgList == null) {
        break missingId;
      }

      id = R.id.search_edit;
      AppCompatEditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.select_city;
      TextView selectCity = rootView.findViewById(id);
      if (selectCity == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentHsjgBinding((LinearLayout) rootView, jgList, searchEdit, selectCity);
    }
    // Example: if search_edit is absent, id equals R.id.search_edit, select_city is never looked
    // up, and the message ends with search_edit's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
