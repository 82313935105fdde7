/*
 * Builds an immutable holder for the search screen's view tree. inflate creates the tree from
 * ResourceIds2.fragment_search and passes its root to bind. bind looks up seven children in a
 * fixed order and gives them, together with the root, to the constructor. Callers can also call
 * bind on a tree they already have. Either way the result has every field filled, or an exception
 * names the first missing id. Fields are final, so the binding keeps the same view references for
 * its whole life.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  /**
   * Declared as a plain View, so bind accepts any kind of view under ResourceIds.search_child_view
   * without a type check.
   */
  @NonNull
  public final View childView;

  /**
   * Taken from the shared ResourceIds.text_view name, which other layouts also use. The lookup is
   * confined to this root.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final AccessibilityTextButton textButton;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentSearchBinding(@NonNull LinearLayout rootView,
                               @NonNull ImageView firstImage,
                               @NonNull ImageView secondImage,
                               @NonNull View childView,
                               @NonNull TextView textView,
                               @NonNull AccessibilityTextButton textButton,
                               @NonNull AppCompatEditText editText, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.childView = childView;
    this.textView = textView;
    this.textButton = textButton;
    this.editText = editText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent provide layout parameters without adding
    // the view yet. Adding happens in the next step and needs a non-null parent.
    View root = inflater.inflate(ResourceIds2.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The lookups run in field order and stop at the first miss. For example, if only the edit
    // text is absent, the first five lookups succeed, id is left at search_edit_text, and the
    // recycler view is never searched for.
    missingId: {
      id = ResourceIds.search_first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ResourceIds.search_second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ResourceIds.search_child_view;
      View childView = ViewBindings.findChildViewById(rootView, id);
      if (childView == null) {
        break missingId;
      }

      id = ResourceIds.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.search_text_button;
      AccessibilityTextButton textButton = ViewBindings.findChildViewById(rootView, id);
      if (textButton == null) {
        break missingId;
      }

      id = ResourceIds.search_edit_text;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = ResourceIds.search_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Argument order must match the constructor, because both images share one type and swapping
      // them would still compile. The cast requires a LinearLayout root.
      return new FragmentSearchBinding((LinearLayout) rootView, firstImage, secondImage, childView,
          textView, textButton, editText, recyclerView);
    }
    // The failure message is built from the id left by the last lookup. That id is always the one
    // that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
