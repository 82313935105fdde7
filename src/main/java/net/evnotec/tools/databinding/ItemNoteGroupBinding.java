/*
 * Binds a note-group card: a CardView root with a title view and a count view. inflate builds the
 * view, optionally attaches it, and calls bind. bind checks the title child and then the count
 * child, and throws naming whichever is absent first.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ItemNoteGroupBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Refers to the same object as rootView, because both come from one cast of the bound root.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView countText;

  public ItemNoteGroupBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull TextView titleText, @NonNull TextView countText) {
    this.rootView = rootView;
    this.card = card;
    this.titleText = titleText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds2.itemNoteGroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteGroupBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    missingId: {
      // A root that is not a CardView fails this cast with ClassCastException before any lookup
      // runs.
      CardView card = (CardView) rootView;

      id = ResourceIds.groupTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The count field is filled from the groupSubtitle id. If only this lookup fails, id still
      // holds groupSubtitle, and that name goes into the message.
      id = ResourceIds.groupSubtitle;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      return new ItemNoteGroupBinding((CardView) rootView, card, titleText, countText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
