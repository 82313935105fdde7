/*
 * Gives typed access to the search controls of the fragment_catalogue_search layout: two image
 * buttons, an EditText and a RecyclerView under a LinearLayout root. inflate builds the tree and
 * passes its root to bind. bind resolves six ids in a fixed order and throws a
 * NullPointerException naming the first id that finds no view. The binding is built only when all
 * six are present.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class FragmentCatalogueSearchBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton cancelSearch;

  @NonNull
  public final ImageButton clearKeyword;

  @NonNull
  public final EditText keywordEdit;

  @NonNull
  public final RecyclerView searchResult;

  public FragmentCatalogueSearchBinding(@NonNull LinearLayout rootView,
      @NonNull View cancelDivider, @NonNull ImageButton cancelSearch,
      @NonNull ImageButton clearKeyword, @NonNull RelativeLayout controlLayout,
      @NonNull EditText keywordEdit, @NonNull RecyclerView searchResult) {
    this.rootView = rootView;
    this.cancelSearch = cancelSearch;
    this.clearKeyword = clearKeyword;
    this.keywordEdit = keywordEdit;
    this.searchResult = searchResult;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCatalogueSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new root, which bind needs; attaching to the
    // parent is done separately below.
    View root = inflater.inflate(R.layout.fragment_catalogue_search, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogueSearchBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    // For example, if keyword_edit is absent, the first four lookups succeed, id ends as
    // R.id.keyword_edit, and the message names keyword_edit.
    missingId: {
      id = R.id.cancel_divider;
      // There is no cast here, so any view type is accepted for cancel_divider; only its presence
      // is checked.
      View cancelDivider = rootView.findViewById(id);
      if (cancelDivider == null) {
        break missingId;
      }

      id = R.id.cancel_search;
      ImageButton cancelSearch = (ImageButton) rootView.findViewById(id);
      if (cancelSearch == null) {
        break missingId;
      }

      id = R.id.clear_keyword;
      ImageButton clearKeyword = (ImageButton) rootView.findViewById(id);
      if (clearKeyword == null) {
        break missingId;
      }

      id = R.id.control_layout;
      RelativeLayout controlLayout = (RelativeLayout) rootView.findViewById(id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.keyword_edit;
      // The view must be an EditText or a subclass, or the cast throws ClassCastException.
      EditText keywordEdit = (EditText) rootView.findViewById(id);
      if (keywordEdit == null) {
        break missingId;
      }

      id = R.id.search_result;
      RecyclerView searchResult = (RecyclerView) rootView.findViewById(id);
      if (searchResult == null) {
        break missingId;
      }

      return new FragmentCatalogueSearchBinding((LinearLayout) rootView, cancelDivider, cancelSearch,
          clearKeyword, controlLayout, keywordEdit, searchResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
