/*
 * Holds typed references into the fragment_read_settings layout. inflate builds the view tree and
 * hands its root to bind. bind looks up two child views by ID, casts the root to CoordinatorLayout
 * and stores the root and toolbar in final fields. If any lookup fails, bind throws a
 * NullPointerException naming the first missing ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;

import net.evnotec.tools.R;

public final class FragmentReadSettingsBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Only assigns fields and does no checks of its own, so the non-null contract depends on
   * callers; bind passes only views it has already found.
   */
  public FragmentReadSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout fragment, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.topAppBar = topAppBar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, which bind needs for its
    // cast, while parent still supplies layout params. Attaching is a separate addView call on
    // parent, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_read_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment;
      FrameLayout fragment = rootView.findViewById(id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = rootView.findViewById(id);
      if (topAppBar == null) {
        break missingId;
      }

      return new FragmentReadSettingsBinding((CoordinatorLayout) rootView, fragment, topAppBar);
    }
    // At this point id still holds the ID whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
