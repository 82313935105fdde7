/*
 * Binds a recently played row: a LinearLayout root holding a MaterialCardView, an image, a title
 * and a subtitle view. inflate builds the row and calls bind. bind looks up card, image,
 * recentTitle and subtitle in that order and throws a NullPointerException naming the first id it
 * cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ItemRecentPlayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialCardView card;

  /**
   * Holds the constructor's image argument, which is bound from ResourceIds.image.
   */
  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView titleText;

  /**
   * Holds the constructor's subtitleText argument, which is bound from ResourceIds.subtitle.
   */
  @NonNull
  public final TextView artistText;

  public ItemRecentPlayBinding(@NonNull LinearLayout rootView, @NonNull MaterialCardView card,
      @NonNull ImageView image, @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.card = card;
    this.imageIcon = image;
    this.titleText = titleText;
    this.artistText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters here. Attachment happens through addView,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIds2.itemRecentPlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentPlayBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    missingId: {
      id = ResourceIds.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ResourceIds.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The title uses recentTitle. If card and image are present but this view is absent, id
      // holds recentTitle when the exception message is built.
      id = ResourceIds.recentTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, after all four
      // lookups have succeeded.
      return new ItemRecentPlayBinding((LinearLayout) rootView, card, image, titleText,
          subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
