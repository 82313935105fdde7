/*
 * Binds activity_voice_news, a LinearLayout root holding seven TextViews, an ImageView and a
 * WebView. bind resolves those nine IDs in a fixed order and constructs the binding only when all
 * are present; otherwise it throws a NullPointerException naming the first absent ID. Both inflate
 * overloads route through bind, so inflated and pre-existing trees are checked the same way.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.evnotec.tools.R;

public final class ActivityVoiceNewsBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView newsList;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final TextView nextNews;

  @NonNull
  public final ImageView play;

  @NonNull
  public final TextView previousNews;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView timer;

  @NonNull
  public final TextView ttsSettings;

  @NonNull
  public final WebView webView;

  /**
   * Arguments are stored without checks; calling this directly bypasses the required-view
   * guarantee that bind gives.
   */
  public ActivityVoiceNewsBinding(@NonNull LinearLayout rootView, @NonNull TextView newsList,
      @NonNull TextView newsTitle, @NonNull TextView nextNews, @NonNull ImageView play,
      @NonNull TextView previousNews, @NonNull TextView speed, @NonNull TextView timer,
      @NonNull TextView ttsSettings, @NonNull WebView webView) {
    this.rootView = rootView;
    this.newsList = newsList;
    this.newsTitle = newsTitle;
    this.nextNews = nextNews;
    this.play = play;
    this.previousNews = previousNews;
    this.speed = speed;
    this.timer = timer;
    this.ttsSettings = ttsSettings;
    this.webView = webView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root carries no parent-derived layout parameters
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated top view for bind; attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_voice_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for error reporting: if newsList and webView were both missing, only
      // newsList is named.
      id = R.id.newsList;
      TextView newsList = (TextView) rootView.findViewById(id);
      if (newsList == null) {
        break missingId;
      }

      id = R.id.newsTitle;
      TextView newsTitle = (TextView) rootView.findViewById(id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.nextNews;
      TextView nextNews = (TextView) rootView.findViewById(id);
      if (nextNews == null) {
        break missingId;
      }

      id = R.id.play;
      // The cast requires play to be an ImageView or a subclass; any other view type with this ID
      // throws ClassCastException.
      ImageView play = (ImageView) rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      id = R.id.previousNews;
      TextView previousNews = (TextView) rootView.findViewById(id);
      if (previousNews == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = (TextView) rootView.findViewById(id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = (TextView) rootView.findViewById(id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.ttsSettings;
      TextView ttsSettings = (TextView) rootView.findViewById(id);
      if (ttsSettings == null) {
        break missingId;
      }

      id = R.id.webView;
      // webView is checked last, so a layout lacking only the WebView passes eight lookups before
      // failing here with id/webView.
      WebView webView = (WebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityVoiceNewsBinding((LinearLayout) rootView, newsList, newsTitle, nextNews,
          play, previousNews, speed, timer, ttsSettings, webView);
    }
    // id still holds the last ID assigned before the break, which is the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
