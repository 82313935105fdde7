/*
 * Binds a card-shaped note item whose root is a CardView containing title, content, date and tag
 * text views. inflate creates the view from the layout resource, optionally adds it to the parent,
 * and delegates to bind. bind resolves the four text views in that order and throws a
 * NullPointerException on the first one that is absent.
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

public final class ItemNoteBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Holds the same CardView object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView tagText;

  public ItemNoteBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull TextView titleText, @NonNull TextView contentText, @NonNull TextView dateText,
      @NonNull TextView tagText) {
    this.rootView = rootView;
    this.card = card;
    this.titleText = titleText;
    this.contentText = contentText;
    this.dateText = dateText;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters. When attachToParent is
    // true, the parent must be non-null for the addView call.
    View root = inflater.inflate(ResourceIds2.itemNote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    missingId: {
      // This cast runs before any id is set, so a root that is not a CardView raises
      // ClassCastException rather than the missing-view error.
      CardView card = (CardView) rootView;

      id = ResourceIds.noteTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.noteContent;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // The date view is found under ResourceIds.text, not under a note-specific id.
      id = ResourceIds.text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIds.noteInfo;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      return new ItemNoteBinding((CardView) rootView, card, titleText, contentText, dateText, tagText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
