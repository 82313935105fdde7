/*
 * Binds the activity_xmly_user layout so its avatar, VIP icon, username, end-time and logout
 * views, plus a TabLayout and ViewPager2, can be reached as typed fields. inflate creates the view
 * tree and passes it to bind. bind resolves eight ids in a fixed order, casts the root to
 * LinearLayout and calls the constructor. Lookup stops at the first absent id and throws a
 * NullPointerException carrying its resource name, so bind never builds an instance with a missing
 * view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.evnotec.tools.R;

public final class ActivityXmlyUserBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView buttonLogout;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final ImageView iconVip;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView username;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameter order mirrors bind's lookup order, with userContainer between tabs and username.
   * Several TextView and ImageView parameters share types, so a misordered call still compiles.
   */
  public ActivityXmlyUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView buttonLogout, @NonNull TextView endTime, @NonNull ImageView iconVip,
      @NonNull TabLayout tabs, @NonNull ConstraintLayout userContainer,
      @NonNull TextView username, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.buttonLogout = buttonLogout;
    this.endTime = endTime;
    this.iconVip = iconVip;
    this.tabs = tabs;
    this.username = username;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXmlyUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXmlyUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation plus the manual addView below; attachToParent true with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.activity_xmly_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXmlyUserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.button_logout;
      TextView buttonLogout = rootView.findViewById(id);
      if (buttonLogout == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = rootView.findViewById(id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.icon_vip;
      ImageView iconVip = rootView.findViewById(id);
      if (iconVip == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      // The ConstraintLayout user_container must exist for bind to succeed, just like the views
      // stored in fields.
      id = R.id.user_container;
      ConstraintLayout userContainer = rootView.findViewById(id);
      if (userContainer == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      // Shares the id name viewPager with the play-history layout. findViewById only searches this
      // root's own tree, so the two never collide.
      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityXmlyUserBinding((LinearLayout) rootView, avatar, buttonLogout, endTime,
          iconVip, tabs, userContainer, username, viewPager);
    }
    // For example, with avatar through icon_vip present but tabs absent, id is R.id.tabs and only
    // five lookups ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
