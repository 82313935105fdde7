/*
 * Wraps the fragment_baike_summary layout and exposes its RecyclerView and WebView through final
 * fields. inflate creates the view tree and passes its root to bind. bind requires both views to
 * be present and throws a NullPointerException naming the first absent id.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class FragmentBaikeSummaryBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView summaryList;

  @NonNull
  public final WebView webview;

  public FragmentBaikeSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView summaryList, @NonNull WebView webview) {
    this.rootView = rootView;
    this.summaryList = summaryList;
    this.webview = webview;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaikeSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned value is the new root, which bind needs; adding
    // it to the parent happens afterwards, and only on request.
    View root = inflater.inflate(R.layout.fragment_baike_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaikeSummaryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    // summary_list is checked before webview, so if both are absent the error names summary_list.
    missingId: {
      id = R.id.summary_list;
      RecyclerView summaryList = (RecyclerView) rootView.findViewById(id);
      if (summaryList == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = (WebView) rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      return new FragmentBaikeSummaryBinding((LinearLayout) rootView, summaryList, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
