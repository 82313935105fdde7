/*
 * View binding for the fragment_news layout. inflate builds the view tree and passes it to bind,
 * which looks up the back and others ImageViews, the channels ListView, a settings ImageView and
 * the title TextView by ID. Lookups run in a fixed order and stop at the first absent view, which
 * becomes a NullPointerException naming that ID. Otherwise bind returns a binding built around the
 * LinearLayout root.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.evnotec.tools.R;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ListView channels;

  @NonNull
  public final ImageView others;

  @NonNull
  public final TextView title;

  public FragmentNewsBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ListView channels, @NonNull ImageView others, @NonNull ImageView settings,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.channels = channels;
    this.others = others;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params; the view is attached below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any lookup that returns null breaks out with id left at that view's ID,
    // skipping the remaining lookups and the constructor call.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.channels;
      ListView channels = rootView.findViewById(id);
      if (channels == null) {
        break missingId;
      }

      id = R.id.others;
      ImageView others = rootView.findViewById(id);
      if (others == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageView settings = rootView.findViewById(id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires the layout root to be a
      // LinearLayout, or a ClassCastException is thrown.
      return new FragmentNewsBinding((LinearLayout) rootView, back, channels, others, settings,
          title);
    }
    // Example: a layout that has back and channels but lacks others arrives here with id equal to
    // R.id.others, so settings and title are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
