/*
 * Binds fragment_post_operate: a back image, four text actions, a TabLayout and a ViewPager2 under
 * a LinearLayout root. inflate creates the tree and hands it to bind. bind resolves seven ids in
 * order and constructs the holder only when each lookup is non-null. The first failure throws with
 * that view's resource name.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.evnotec.tools.R;

public final class FragmentPostOperateBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView moreActions;

  @NonNull
  public final TextView reply;

  @NonNull
  public final TextView site;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentPostOperateBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView edit, @NonNull TextView moreActions, @NonNull TextView reply,
      @NonNull TextView site, @NonNull TabLayout tabs, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.edit = edit;
    this.moreActions = moreActions;
    this.reply = reply;
    this.site = site;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only. Insertion happens below when requested, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_post_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostOperateBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out before the constructor, leaving id equal to the view that was
    // missing.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.moreActions;
      TextView moreActions = rootView.findViewById(id);
      if (moreActions == null) {
        break missingId;
      }

      id = R.id.reply;
      TextView reply = rootView.findViewById(id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.site;
      TextView site = rootView.findViewById(id);
      if (site == null) {
        break missingId;
      }

      // The lookup result is assigned to TabLayout, so a view of another type with this id raises
      // ClassCastException.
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

      // Reached only after all seven views resolved. The root has to be a LinearLayout.
      return new FragmentPostOperateBinding((LinearLayout) rootView, back, edit, moreActions, reply,
          site, tabs, viewPager);
    }
    // For example, if both tabs and viewPager are absent, only tabs is reported, because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
