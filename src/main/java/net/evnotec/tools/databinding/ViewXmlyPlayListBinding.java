/*
 * Wraps the views of the view_xmly_play_list layout: a LinearLayout root holding a close text
 * view, a TabLayout and a ViewPager2, each in a final, non-null field. Both inflate overloads
 * build the tree and pass its root to bind. bind finds the three children by id and constructs the
 * binding. If any child is missing, bind throws instead of returning. The tabs and viewPager
 * fields are separate views, and any linking between them is left to the caller.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.evnotec.tools.R;

public final class ViewXmlyPlayListBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  public ViewXmlyPlayListBinding(@NonNull LinearLayout rootView, @NonNull TextView close,
      @NonNull TabLayout tabs, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.close = close;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewXmlyPlayListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent-derived LayoutParams until something adds
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewXmlyPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches; the optional add below attaches the root at
    // most once.
    View root = inflater.inflate(R.layout.view_xmly_play_list, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewXmlyPlayListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.close;
      TextView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout; any other type throws
      // ClassCastException.
      return new ViewXmlyPlayListBinding((LinearLayout) rootView, close, tabs, viewPager);
    }
    // Example: with close present but tabs absent, the message ends with
    // net.evnotec.tools:id/tabs, and viewPager is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
