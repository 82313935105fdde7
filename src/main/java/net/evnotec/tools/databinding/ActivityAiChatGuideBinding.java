package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

/**
 * Binds the AI chat guide layout, whose root is a ScrollView with one required TextView found
 * under the guide_text ID. `inflate` inflates the layout resource and passes the root to `bind`.
 * `bind` either returns a holder with both views or throws a NullPointerException naming
 * guide_text.
 */
public final class ActivityAiChatGuideBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView textView;

  public ActivityAiChatGuideBinding(@NonNull ScrollView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiChatGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiChatGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so `root` is the ScrollView itself and not parent; a true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(ResourceIds2.activity_ai_chat_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiChatGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field is named textView but is found under the guide_text ID; renaming either side
      // means updating this lookup.
      id = ResourceIds.guide_text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ScrollView, else ClassCastException.
      return new ActivityAiChatGuideBinding((ScrollView) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
