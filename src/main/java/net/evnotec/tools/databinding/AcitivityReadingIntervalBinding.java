/*
 * Binds the reading-interval layout to typed fields. `inflate` builds the view tree from the
 * layout resource and passes its top view to `bind`. `bind` looks up an edit text, its input
 * layout and a RecyclerView by ID, then stores them with the LinearLayout root in final fields. If
 * any of these views is absent, `bind` throws a NullPointerException that names the missing
 * resource.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class AcitivityReadingIntervalBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final RecyclerView recyclerView;

  public AcitivityReadingIntervalBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText editText, @NonNull TextInputLayout inputLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.editText = editText;
    this.inputLayout = inputLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcitivityReadingIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the new tree gets no layout params from a parent and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcitivityReadingIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the layout's own top view instead of parent,
    // which is the view `bind` casts; parent still supplies layout params.
    View root = inflater.inflate(ResourceIds2.acitivity_reading_interval, parent, false);
    // Attaching happens here by hand, so a true flag needs a non-null parent or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcitivityReadingIntervalBinding bind(@NonNull View rootView) {
    // `id` always holds the last ID tried, so after a break it names the first view not found, not
    // the whole set.
    int id;
    missingId: {
      id = ResourceIds.edit_text;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = ResourceIds.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ResourceIds.interval_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AcitivityReadingIntervalBinding((LinearLayout) rootView, editText, inputLayout,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
