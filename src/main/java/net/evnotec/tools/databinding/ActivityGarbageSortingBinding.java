/*
 * Turns the garbage-sorting layout into a typed object that holds its root LinearLayout plus a
 * button, an edit text and a recycler view. inflate builds the view tree from the layout resource
 * and can add it to a parent, then hands the tree to bind. bind looks up each child by id and
 * throws if one is absent, so a returned binding always has every field set. Callers keep the
 * binding and read its final fields instead of searching the tree again.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityGarbageSortingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final AppCompatEditText input;

  @NonNull
  public final RecyclerView list;

  public ActivityGarbageSortingBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull AppCompatEditText input, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.button = button;
    this.input = input;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGarbageSortingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflater has no container to build layout params from, and nothing is
    // attached here; the caller places getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGarbageSortingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params for the root.
    // Attaching is left to the explicit addView below, so both cases share one path, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(ResourceIds2.activity_garbage_sorting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGarbageSortingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported by name.
    int id;
    missingId: {
      id = ResourceIds.sort_button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.sort_input;
      AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ResourceIds.sort_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast needs the layout's root to be a
      // LinearLayout, or it throws ClassCastException.
      return new ActivityGarbageSortingBinding((LinearLayout) rootView, button, input, list);
    }
    // id still holds the lookup that broke out. If sort_button is found but sort_input is not, the
    // message names sort_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
