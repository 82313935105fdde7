/*
 * Collects the views of the fragment_voice_book layout into one object. inflate creates the tree,
 * and bind walks twelve IDs in a fixed order, each found view going into a local. Only when every
 * lookup succeeds does bind cast the root to LinearLayout and build the instance. The first
 * missing ID ends the walk and becomes the text of a NullPointerException.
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

public final class FragmentVoiceBookBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView catalogue;

  @NonNull
  public final TextView chapterName;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView nextChapter;

  @NonNull
  public final TextView nextParagraph;

  @NonNull
  public final ImageView play;

  @NonNull
  public final TextView previousChapter;

  @NonNull
  public final TextView previousParagraph;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView timer;

  @NonNull
  public final TextView ttsSettings;

  /**
   * Stores the given views as they are and performs no validation, so callers other than bind must
   * supply views from the same layout themselves.
   */
  public FragmentVoiceBookBinding(@NonNull LinearLayout rootView, @NonNull TextView bookName,
      @NonNull TextView catalogue, @NonNull TextView chapterName, @NonNull ImageView close,
      @NonNull TextView nextChapter, @NonNull TextView nextParagraph, @NonNull ImageView play,
      @NonNull TextView previousChapter, @NonNull TextView previousParagraph,
      @NonNull TextView speed, @NonNull TextView timer, @NonNull TextView ttsSettings) {
    this.rootView = rootView;
    this.bookName = bookName;
    this.catalogue = catalogue;
    this.chapterName = chapterName;
    this.close = close;
    this.nextChapter = nextChapter;
    this.nextParagraph = nextParagraph;
    this.play = play;
    this.previousChapter = previousChapter;
    this.previousParagraph = previousParagraph;
    this.speed = speed;
    this.timer = timer;
    this.ttsSettings = ttsSettings;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoiceBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The detached inflate returns the layout root, which bind casts. When attachToParent is true,
    // addView is called on parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_voice_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoiceBookBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so after a break it identifies exactly the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.bookName;
      TextView bookName = rootView.findViewById(id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.catalogue;
      TextView catalogue = rootView.findViewById(id);
      if (catalogue == null) {
        break missingId;
      }

      id = R.id.chapterName;
      TextView chapterName = rootView.findViewById(id);
      if (chapterName == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.nextChapter;
      TextView nextChapter = rootView.findViewById(id);
      if (nextChapter == null) {
        break missingId;
      }

      id = R.id.nextParagraph;
      TextView nextParagraph = rootView.findViewById(id);
      if (nextParagraph == null) {
        break missingId;
      }

      // findViewById infers its return type from this variable. If the view with this ID exists
      // but is not an ImageView, the assignment throws ClassCastException instead of reaching the
      // missing-ID path.
      id = R.id.play;
      ImageView play = rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      id = R.id.previousChapter;
      TextView previousChapter = rootView.findViewById(id);
      if (previousChapter == null) {
        break missingId;
      }

      id = R.id.previousParagraph;
      TextView previousParagraph = rootView.findViewById(id);
      if (previousParagraph == null) {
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

      id = R.id.ttsSettings;
      TextView ttsSettings = rootView.findViewById(id);
      if (ttsSettings == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different root type fails with ClassCastException at
      // this cast.
      return new FragmentVoiceBookBinding((LinearLayout) rootView, bookName, catalogue, chapterName,
          close, nextChapter, nextParagraph, play, previousChapter, previousParagraph, speed, timer,
          ttsSettings);
    }
    // For example, if speed is absent, the ten earlier lookups succeed, id equals R.id.speed, and
    // the exception carries that ID's resource name, while timer and ttsSettings are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
