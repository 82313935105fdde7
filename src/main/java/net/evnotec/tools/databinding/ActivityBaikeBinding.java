/*
 * Wraps the FrameLayout root of the activity_baike layout. bind looks up no child views, so
 * binding succeeds for any non-null FrameLayout root.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import net.evnotec.tools.R;

public final class ActivityBaikeBinding {
  @NonNull
  public final FrameLayout rootView;

  public ActivityBaikeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root its layout parameters; the
    // explicit addView follows only when requested.
    View root = inflater.inflate(R.layout.activity_baike, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaikeBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView. A non-null root of
    // another class fails with ClassCastException in the cast below.
    Objects.requireNonNull(rootView, "rootView");

    return new ActivityBaikeBinding((FrameLayout) rootView);
  }
}
