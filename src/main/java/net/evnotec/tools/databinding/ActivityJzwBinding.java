/*
 * Binds the Jzw layout to a LinearLayout root holding a FrameLayout, two TextViews, an inner
 * LinearLayout, two buttons, and an included refresh layout wrapped in an ItemListRefreshBinding.
 * inflate inflates the layout resource, optionally adds it to a parent, and calls bind. bind
 * resolves seven ids in a fixed order, building the nested binding as soon as the refresh view is
 * found, and throws NullPointerException naming the first id that is absent. The frame,
 * content-layout and refresh ids share their names with the jokes binding, but each search runs
 * only under the given root.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityJzwBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView text;

  @NonNull
  public final Button secondButton;

  /**
   * The included refresh layout as its own binding, so the views inside it are reached through
   * this nested object.
   */
  @NonNull
  public final ItemListRefreshBinding refresh;

  @NonNull
  public final TextView secondText;

  /**
   * The constructor maps frame to adContainer and layout to llContainer. The two TextViews (text,
   * secondText) and the two Buttons (button, secondButton) share types, so their positions must
   * match bind's call exactly or fields get crossed without a compile error.
   */
  public ActivityJzwBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frame,
      @NonNull TextView text, @NonNull LinearLayout layout,
      @NonNull ItemListRefreshBinding refresh, @NonNull Button button,
      @NonNull TextView secondText, @NonNull Button secondButton) {
    this.rootView = rootView;
    this.button = button;
    this.adContainer = frame;
    this.llContainer = layout;
    this.text = text;
    this.refresh = refresh;
    this.secondText = secondText;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJzwBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJzwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. Attaching happens in the addView below and needs
    // parent to be non-null.
    View root = inflater.inflate(ResourceIds2.activity_jzw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJzwBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported by name.
    int id;
    missingId: {
      id = ResourceIds.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ResourceIds.jzw_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = ResourceIds.content_layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ResourceIds.refresh;
      // Kept as a plain View; its typed children are resolved by ItemListRefreshBinding.bind on
      // the next line.
      View refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }
      // The nested binding is created before the remaining three lookups. If jzw_button is then
      // missing, this object is discarded along with the others.
      ItemListRefreshBinding binding_refresh = ItemListRefreshBinding.bind(refresh);

      id = ResourceIds.jzw_button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.jzw_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Last lookup, so jzw_second_button is reported only when every earlier view was found.
      id = ResourceIds.jzw_second_button;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // Argument order follows the constructor, with the second text before the second button. The
      // root cast requires a LinearLayout.
      return new ActivityJzwBinding((LinearLayout) rootView, frame, text, layout,
          binding_refresh, button, secondText, secondButton);
    }
    // id still holds the id of the lookup that broke out. The message carries that resource's full
    // name, such as the one for jzw_second_text when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
