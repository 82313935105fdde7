/*
 * Binds the images layout, a ConstraintLayout root with two ImageButtons and a RecyclerBanner, to
 * final fields. inflate creates the view tree, optionally adds it to a parent, and delegates to
 * bind. bind resolves each child by id and throws NullPointerException naming the first id not
 * found. Fields are declared in a different order from the constructor's parameters, so the
 * constructor's order is the one bind must follow.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.RecyclerBanner;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityImagesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerBanner banner;

  @NonNull
  public final ImageButton firstButton;

  @NonNull
  public final ImageButton secondButton;

  /**
   * The parameter order is rootView, firstButton, secondButton, banner, not the field order. Both
   * buttons are ImageButtons, so passing them swapped still compiles but crosses the two fields.
   */
  public ActivityImagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton firstButton, @NonNull ImageButton secondButton,
      @NonNull RecyclerBanner banner) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.banner = banner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used: the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachment, when requested, is the addView
    // below, which needs parent to be non-null.
    View root = inflater.inflate(ResourceIds2.activity_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported by name.
    int id;
    missingId: {
      id = ResourceIds.first_image_button;
      ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.second_image_button;
      ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // The banner lookup runs last. If both image buttons and the banner are absent, the error
      // names first_image_button.
      id = ResourceIds.banner;
      RecyclerBanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // The arguments follow the constructor's order (first button, second button, banner). The
      // root must be a ConstraintLayout for the cast to succeed.
      return new ActivityImagesBinding((ConstraintLayout) rootView, firstButton, secondButton,
          banner);
    }
    // id holds whichever lookup broke out of the labeled block, so the message names exactly the
    // view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
