/*
 * Binds the fragment_zd_bind layout, pairing a close ImageView with a ProgressWebview. inflate
 * builds the tree and bind finds both views by ID. bind then casts the root to RelativeLayout, or
 * throws a NullPointerException naming the first missing ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.evnotec.tools.R;
import net.evnotec.tools.view.ProgressWebview;

public final class FragmentZdBindBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ProgressWebview webview;

  public FragmentZdBindBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull ProgressWebview webview) {
    this.rootView = rootView;
    this.close = close;
    this.webview = webview;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZdBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root that bind casts; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_zd_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZdBindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.webview;
      // A view found under this ID must be a ProgressWebview or a subclass of it; any other view
      // type makes this assignment throw ClassCastException.
      ProgressWebview webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new FragmentZdBindBinding((RelativeLayout) rootView, close, webview);
    }
    // If close is missing, webview is never looked up and the message names close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
