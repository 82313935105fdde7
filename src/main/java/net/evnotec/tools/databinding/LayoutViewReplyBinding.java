/*
 * Binds layout_view_reply: a LinearLayout root holding an ImageView, a RecyclerView, an
 * AccessibilityTextButton and a TextView. inflate creates the root from the resource and passes it
 * to bind. bind resolves each child by id and constructs the binding only when all four exist,
 * otherwise throwing with the name of the absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class LayoutViewReplyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AccessibilityTextButton actionButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The parameters arrive in bind's lookup order rather than field order, so actionButton comes
   * third and label comes last.
   */
  public LayoutViewReplyBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull RecyclerView recyclerView, @NonNull AccessibilityTextButton actionButton,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.recyclerView = recyclerView;
    this.actionButton = actionButton;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutViewReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutViewReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned and later attached by addView; that
    // call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(ResourceIds2.layout_view_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutViewReplyBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id holds the first lookup that came back null. For example, if reply_list is
    // missing, icon is found and the block exits with id equal to ResourceIds.reply_list.
    missingId: {
      id = ResourceIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The recyclerView field is filled from the reply_list id.
      id = ResourceIds.reply_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // actionButton comes from btn_commit; a widget under that id that is not an
      // AccessibilityTextButton causes a ClassCastException at this assignment.
      id = ResourceIds.btn_commit;
      AccessibilityTextButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The label field is filled from the title id.
      id = ResourceIds.title;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutViewReplyBinding((LinearLayout) rootView, icon, recyclerView, actionButton,
          label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
