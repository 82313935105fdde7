/*
 * Binds the jokes layout to a LinearLayout root with a FrameLayout, a TextView, an inner
 * LinearLayout, a button, and an included refresh layout that gets its own ItemListRefreshBinding.
 * inflate creates the tree, adds it to a parent on request, and delegates to bind. bind finds each
 * view by id in a set order and throws on the first id it cannot find. For the included layout,
 * bind first finds the refresh view and then passes it to ItemListRefreshBinding.bind, so the
 * nested binding is built before the jokes button is looked up.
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

public final class ActivityJokesBinding implements ViewBinding {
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

  /**
   * A nested binding rather than a single view, so the views inside the included layout are
   * reached through this object's own fields.
   */
  @NonNull
  public final ItemListRefreshBinding refresh;

  /**
   * Parameters use different names from the fields they fill: frame goes to adContainer and layout
   * goes to llContainer. The order is rootView, frame, text, layout, refresh, button.
   */
  public ActivityJokesBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frame,
      @NonNull TextView text, @NonNull LinearLayout layout,
      @NonNull ItemListRefreshBinding refresh, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
    this.adContainer = frame;
    this.llContainer = layout;
    this.text = text;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJokesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJokesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the conditional addView attaches the root and needs
    // parent to be non-null.
    View root = inflater.inflate(ResourceIds2.activity_jokes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJokesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported by name.
    int id;
    missingId: {
      id = ResourceIds.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ResourceIds.jokes_text;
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
      // Found as a plain View because only its id is known here; its typed children are resolved
      // by the nested binding on the next step.
      View refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }
      // The included view is bound before jokes_button is checked. If the refresh view exists but
      // jokes_button does not, the nested binding is built and then dropped when the block breaks
      // out.
      ItemListRefreshBinding binding_refresh = ItemListRefreshBinding.bind(refresh);

      id = ResourceIds.jokes_button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The root must be a LinearLayout for the cast; the arguments follow the constructor's
      // parameter order.
      return new ActivityJokesBinding((LinearLayout) rootView, frame, text, layout,
          binding_refresh, button);
    }
    // id names the lookup that failed. The nested ItemListRefreshBinding.bind call never reassigns
    // id, so it cannot change which name appears here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
