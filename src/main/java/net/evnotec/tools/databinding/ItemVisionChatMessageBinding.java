/*
 * Binds a chat message row: a FrameLayout root with message text, image, sub text and left and
 * right LinearLayout containers. There is no inflate, so callers inflate the layout themselves and
 * pass its root to bind. bind finds the five children in order and throws naming the first one
 * missing.
 */
package net.evnotec.tools.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;

public final class ItemVisionChatMessageBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final TextView textView;

  public final ImageView imageView;

  public final TextView subText;

  public final LinearLayout leftContainer;

  public final LinearLayout rightContainer;

  public ItemVisionChatMessageBinding(FrameLayout rootView, TextView textView,
      ImageView imageView, TextView subText,
      LinearLayout leftContainer, LinearLayout rightContainer) {
    this.rootView = rootView;
    this.textView = textView;
    this.imageView = imageView;
    this.subText = subText;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemVisionChatMessageBinding bind(View rootView) {
    // id holds the first child that could not be found, for the error message.
    int id;
    // id is updated before each search, so when the break fires it still holds the id that failed.
    // If messageImage and rightContainer are both absent, messageImage is reported.
    missingId: {
      id = ResourceIds.messageText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.messageImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.messageSubText;
      TextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      id = ResourceIds.leftContainer;
      LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = ResourceIds.rightContainer;
      LinearLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root cast fails with ClassCastException
      // for a non-FrameLayout root.
      return new ItemVisionChatMessageBinding((FrameLayout) rootView, textView, imageView, subText,
          leftContainer, rightContainer);
    }
    // The message carries the resource name, not the raw int, of the id kept in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
