/*
 * Binds a playlist song row: a LinearLayout root wrapping a MaterialCardView, an image, a title
 * and a subtitle view. inflate creates the row and passes it to bind. bind resolves card, image,
 * title and subtitle by id in that order. The first absent view stops the lookups and is named in
 * a NullPointerException.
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

public final class ItemPlaylistSongBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialCardView card;

  /**
   * Set from the constructor's image argument, which is the view bound under ResourceIds.image.
   */
  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView titleText;

  /**
   * Set from the constructor's subtitleText argument, which is found under the shared
   * ResourceIds.subtitle id.
   */
  @NonNull
  public final TextView artistText;

  public ItemPlaylistSongBinding(@NonNull LinearLayout rootView, @NonNull MaterialCardView card,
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
  public static ItemPlaylistSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so only layout parameters come from parent. Adding is done below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIds2.itemPlaylistSong, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistSongBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    missingId: {
      // The card is looked up as a child by id, not taken from the root. A missing card is
      // therefore reported before image, title or subtitle are checked.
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

      id = ResourceIds.songTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ItemPlaylistSongBinding((LinearLayout) rootView, card, image, titleText,
          subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
