/*
 * Holds typed references to a song row: a LinearLayout root with a check box, card, image and two
 * text views. inflate builds the row from a layout resource and passes the root to bind. bind
 * looks up each child by id and either returns a filled binding or throws. Callers then read the
 * public final fields or getRoot.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ItemSongBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final CheckBox checkBox;

  public final MaterialCardView card;

  public final ImageView image;

  public final TextView primaryText;

  public final TextView secondaryText;

  public ItemSongBinding(LinearLayout rootView, CheckBox checkBox,
      MaterialCardView card, ImageView image, TextView primaryText,
      TextView secondaryText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.card = card;
    this.image = image;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemSongBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from parent without adding
    // the view, and attachment happens only below. Parent must be non-null when attachToParent is
    // true, since addView is called on it.
    View root = inflater.inflate(ResourceIds2.itemSong, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSongBinding bind(View rootView) {
    // id holds the first child that could not be found, for the error message.
    int id;
    // Each lookup writes its id into id before searching, so a break leaves the id of the first
    // missing child. Lookups run in field order, so if both card and image are absent, card is
    // reported.
    missingId: {
      id = ResourceIds.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ResourceIds.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ResourceIds.songImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds.primaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ResourceIds.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      return new ItemSongBinding((LinearLayout) rootView, checkBox, card, image, primaryText,
          secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
