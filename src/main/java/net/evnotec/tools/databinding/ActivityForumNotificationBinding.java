/*
 * Gives typed access to the views of the activity_forum_notification layout: an alert container
 * with a login button and the notification list. Both inflate overloads produce a view tree and
 * call bind on its root. bind requires four children, including a message text view, and builds
 * the binding only when every lookup returns a view. The first missing ID ends the lookups and is
 * reported by name in a NullPointerException.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class ActivityForumNotificationBinding {
  /**
   * Root of the layout. bind casts its input to FrameLayout, so the layout's outer element must be
   * one.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * LinearLayout found under alert_container; it holds the alert content and loginButton.
   */
  @NonNull
  public final LinearLayout alertContainer;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final RecyclerView notificationList;

  public ActivityForumNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout alertContainer, @NonNull Button loginButton,
      @NonNull TextView message, @NonNull RecyclerView notificationList) {
    this.rootView = rootView;
    this.alertContainer = alertContainer;
    this.loginButton = loginButton;
    this.notificationList = notificationList;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForumNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForumNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false. addView then attaches on request
    // and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_forum_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForumNotificationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Order is alert_container, login_button, message, notification_list. id names whichever
    // lookup failed first.
    missingId: {
      id = R.id.alert_container;
      LinearLayout alertContainer = rootView.findViewById(id);
      if (alertContainer == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.notification_list;
      RecyclerView notificationList = rootView.findViewById(id);
      if (notificationList == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The FrameLayout cast is the last possible
      // failure and throws ClassCastException.
      return new ActivityForumNotificationBinding((FrameLayout) rootView, alertContainer,
          loginButton, message, notificationList);
    }
    // The leftover id becomes its package:id/name text, e.g. a missing message view is named in
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
