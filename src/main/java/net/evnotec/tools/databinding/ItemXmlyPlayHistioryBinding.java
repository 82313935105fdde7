/*
 * Wraps the views of the item_xmly_play_histiory layout in one object, with a LinearLayout root
 * and typed children including a CheckBox. inflate builds the tree and hands its root to bind.
 * bind resolves each required child by id in a fixed order and passes the results to the
 * constructor. If a lookup fails, bind throws, naming the id that failed. Fields are final and set
 * only in the constructor.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.evnotec.tools.R;

public final class ItemXmlyPlayHistioryBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView albumImage;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView lastPlayDate;

  @NonNull
  public final TextView lastPlayItem;

  @NonNull
  public final TextView playProgress;

  public ItemXmlyPlayHistioryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView albumImage, @NonNull TextView albumTitle, @NonNull CheckBox checkbox,
      @NonNull TextView duration, @NonNull LinearLayout historyContainer,
      @NonNull TextView lastPlayDate, @NonNull TextView lastPlayItem,
      @NonNull TextView playProgress) {
    this.rootView = rootView;
    this.albumImage = albumImage;
    this.albumTitle = albumTitle;
    this.checkbox = checkbox;
    this.duration = duration;
    this.lastPlayDate = lastPlayDate;
    this.lastPlayItem = lastPlayItem;
    this.playProgress = playProgress;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemXmlyPlayHistioryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the LayoutParams; attaching is handled by the check
    // below.
    View root = inflater.inflate(R.layout.item_xmly_play_histiory, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemXmlyPlayHistioryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // The lookups below run in sequence, and each one overwrites id first, so a failure always
      // reports the lookup that just ran.
      id = R.id.album_image;
      ImageView albumImage = rootView.findViewById(id);
      if (albumImage == null) {
        break missingId;
      }

      id = R.id.album_title;
      TextView albumTitle = rootView.findViewById(id);
      if (albumTitle == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.history_container;
      LinearLayout historyContainer = rootView.findViewById(id);
      if (historyContainer == null) {
        break missingId;
      }

      id = R.id.last_play_date;
      TextView lastPlayDate = rootView.findViewById(id);
      if (lastPlayDate == null) {
        break missingId;
      }

      id = R.id.last_play_item;
      TextView lastPlayItem = rootView.findViewById(id);
      if (lastPlayItem == null) {
        break missingId;
      }

      id = R.id.play_progress;
      TextView playProgress = rootView.findViewById(id);
      if (playProgress == null) {
        break missingId;
      }

      // All lookups passed; the cast requires the layout's top element to be a LinearLayout, or
      // ClassCastException is thrown.
      return new ItemXmlyPlayHistioryBinding((LinearLayout) rootView, albumImage, albumTitle,
          checkbox, duration, historyContainer, lastPlayDate, lastPlayItem, playProgress);
    }
    // Example: if duration is the first absent view, the block exits there, and the message ends
    // with net.evnotec.tools:id/duration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
