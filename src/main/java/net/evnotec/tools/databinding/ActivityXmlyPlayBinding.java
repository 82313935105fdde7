/*
 * Exposes the views of the activity_xmly_play layout as typed fields: cover, title and intro text,
 * transport controls, a CustomSeekBar for progress, and speed and timer labels. inflate produces
 * the view tree and hands it to bind. bind looks up sixteen ids one by one in a fixed order and
 * passes what it finds, with the root cast to LinearLayout, to the constructor. The lookup stops
 * at the first id not found and throws, so the constructor only ever receives non-null views from
 * bind.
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

import net.evnotec.tools.R;
import net.evnotec.tools.view.CustomSeekBar;

public final class ActivityXmlyPlayBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView announcer;

  @NonNull
  public final TextView catalogue;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView forward;

  @NonNull
  public final TextView next;

  @NonNull
  public final ImageView play;

  @NonNull
  public final TextView previous;

  @NonNull
  public final CustomSeekBar progress;

  @NonNull
  public final TextView rewind;

  @NonNull
  public final TextView sampleHint;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView timer;

  @NonNull
  public final TextView trackIntro;

  @NonNull
  public final TextView trackTitle;

  /**
   * Parameters follow the same order as the lookups in bind. Swapping two same-typed TextView
   * arguments, such as next and previous, would compile but wire the fields to the wrong views.
   */
  public ActivityXmlyPlayBinding(@NonNull LinearLayout rootView, @NonNull TextView announcer,
      @NonNull TextView catalogue, @NonNull ImageView close, @NonNull TextView contentFromXmly,
      @NonNull ImageView cover, @NonNull TextView forward, @NonNull TextView next,
      @NonNull ImageView play, @NonNull TextView previous, @NonNull CustomSeekBar progress,
      @NonNull TextView rewind, @NonNull TextView sampleHint, @NonNull TextView speed,
      @NonNull TextView timer, @NonNull TextView trackIntro, @NonNull TextView trackTitle) {
    this.rootView = rootView;
    this.announcer = announcer;
    this.catalogue = catalogue;
    this.close = close;
    this.cover = cover;
    this.forward = forward;
    this.next = next;
    this.play = play;
    this.previous = previous;
    this.progress = progress;
    this.rewind = rewind;
    this.sampleHint = sampleHint;
    this.speed = speed;
    this.timer = timer;
    this.trackIntro = trackIntro;
    this.trackTitle = trackTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXmlyPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the layout root's layout_ attributes without a container to
    // turn them into params. Use the parent overload when those matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXmlyPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_xmly_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXmlyPlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order decides only which id is reported: if both close and cover were absent, the break
    // happens at close and the message names close.
    missingId: {
      id = R.id.announcer;
      TextView announcer = rootView.findViewById(id);
      if (announcer == null) {
        break missingId;
      }

      id = R.id.catalogue;
      TextView catalogue = rootView.findViewById(id);
      if (catalogue == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      // This view is required as well: a layout without content_from_xmly makes bind throw even
      // when the other fifteen views are present.
      id = R.id.content_from_xmly;
      TextView contentFromXmly = rootView.findViewById(id);
      if (contentFromXmly == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.forward;
      TextView forward = rootView.findViewById(id);
      if (forward == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      id = R.id.previous;
      TextView previous = rootView.findViewById(id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.progress;
      // The cast to CustomSeekBar happens at this assignment, so a progress view of another class
      // throws ClassCastException rather than yielding null.
      CustomSeekBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rewind;
      TextView rewind = rootView.findViewById(id);
      if (rewind == null) {
        break missingId;
      }

      id = R.id.sample_hint;
      TextView sampleHint = rootView.findViewById(id);
      if (sampleHint == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = rootView.findViewById(id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = rootView.findViewById(id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.track_intro;
      TextView trackIntro = rootView.findViewById(id);
      if (trackIntro == null) {
        break missingId;
      }

      id = R.id.track_title;
      TextView trackTitle = rootView.findViewById(id);
      if (trackTitle == null) {
        break missingId;
      }

      // Arguments are passed by position, with contentFromXmly fifth, matching the constructor's
      // parameter list.
      return new ActivityXmlyPlayBinding((LinearLayout) rootView, announcer, catalogue, close,
          contentFromXmly, cover, forward, next, play, previous, progress, rewind, sampleHint,
          speed, timer, trackIntro, trackTitle);
    }
    // id holds the last value assigned before the break. For example, it is R.id.track_title when
    // only that view is absent after fifteen successful lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
