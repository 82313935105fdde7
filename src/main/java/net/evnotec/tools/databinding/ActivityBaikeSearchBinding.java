/*
 * Gives typed access to the four named views of the activity_baike_search layout under a
 * LinearLayout root: a TextView, an AppCompatEditText, a RecyclerView and a WebView. inflate
 * creates the tree and hands its root to bind. bind returns a binding only when all four are found
 * and otherwise throws, naming the first absent ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class ActivityBaikeSearchBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView buttonSearch;

  @NonNull
  public final AppCompatEditText searchEdit;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final WebView webView;

  public ActivityBaikeSearchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonSearch, @NonNull AppCompatEditText searchEdit,
      @NonNull RecyclerView searchList, @NonNull WebView webView) {
    this.rootView = rootView;
    this.buttonSearch = buttonSearch;
    this.searchEdit = searchEdit;
    this.searchList = searchList;
    this.webView = webView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaikeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaikeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The inflater returns the root unattached,
    // and addView runs solely when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_baike_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaikeSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the lookup that failed, so the exception below names the first
    // missing view, for example package:id/search_list.
    missingId: {
      id = R.id.button_search;
      TextView buttonSearch = rootView.findViewById(id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.search_edit;
      AppCompatEditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_list;
      RecyclerView searchList = rootView.findViewById(id);
      if (searchList == null) {
        break missingId;
      }

      // findViewById is generic, so a different widget class under web_view raises
      // ClassCastException at this assignment, not the missing-ID exception.
      id = R.id.web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityBaikeSearchBinding((LinearLayout) rootView, buttonSearch, searchEdit,
          searchList, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
