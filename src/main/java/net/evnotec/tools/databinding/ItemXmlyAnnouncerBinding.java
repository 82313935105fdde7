/*
 * Wraps the views of the item_xmly_announcer layout: a ConstraintLayout root, one image view and
 * four text views, each held in a final, non-null field. inflate builds the tree and passes its
 * root to bind. bind looks up the five children by id in a fixed order, then constructs the
 * binding. The binding only holds view references and performs no updates of its own.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.evnotec.tools.R;

public final class ItemXmlyAnnouncerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView announcerAvatar;

  @NonNull
  public final TextView followedCount;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView signature;

  @NonNull
  public final TextView trackCount;

  public ItemXmlyAnnouncerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView announcerAvatar, @NonNull TextView followedCount,
      @NonNull TextView nickname, @NonNull TextView signature, @NonNull TextView trackCount) {
    this.rootView = rootView;
    this.announcerAvatar = announcerAvatar;
    this.followedCount = followedCount;
    this.nickname = nickname;
    this.signature = signature;
    this.trackCount = trackCount;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemXmlyAnnouncerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching is done below, so the root is added at
    // most once.
    View root = inflater.inflate(R.layout.item_xmly_announcer, parent, false);
    // attachToParent true requires a non-null parent; a null one makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemXmlyAnnouncerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // The lookup order fixes which id is reported: if announcer_avatar and nickname are both
      // missing, announcer_avatar is named.
      id = R.id.announcer_avatar;
      ImageView announcerAvatar = rootView.findViewById(id);
      if (announcerAvatar == null) {
        break missingId;
      }

      id = R.id.followed_count;
      TextView followedCount = rootView.findViewById(id);
      if (followedCount == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.signature;
      TextView signature = rootView.findViewById(id);
      if (signature == null) {
        break missingId;
      }

      id = R.id.track_count;
      TextView trackCount = rootView.findViewById(id);
      if (trackCount == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a ConstraintLayout; another root type throws
      // ClassCastException after all lookups passed.
      return new ItemXmlyAnnouncerBinding((ConstraintLayout) rootView, announcerAvatar,
          followedCount, nickname, signature, trackCount);
    }
    // Example: with track_count absent, id holds R.id.track_count, and the message ends with
    // net.evnotec.tools:id/track_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
