/*
 * Gives typed access to the views of the activity_xmly_auth layout: a NestedScrollView root, an
 * auth TextView and a content RecyclerView. Both inflate overloads inflate the layout and pass the
 * root to bind, which finds each child by id, casts the root and calls the constructor. bind can
 * also wrap a view inflated elsewhere. It fails with an exception naming the first absent id, so a
 * built instance never holds null.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class ActivityXmlyAuthBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView buttonAuth;

  @NonNull
  public final RecyclerView contentList;

  public ActivityXmlyAuthBinding(@NonNull NestedScrollView rootView, @NonNull TextView buttonAuth,
      @NonNull RecyclerView contentList) {
    this.rootView = rootView;
    this.buttonAuth = buttonAuth;
    this.contentList = contentList;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXmlyAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXmlyAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so a given parent only lends layout params. For that reason,
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_xmly_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXmlyAuthBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_auth;
      TextView buttonAuth = rootView.findViewById(id);
      if (buttonAuth == null) {
        break missingId;
      }

      id = R.id.content_list;
      RecyclerView contentList = rootView.findViewById(id);
      if (contentList == null) {
        break missingId;
      }

      return new ActivityXmlyAuthBinding((NestedScrollView) rootView, buttonAuth, contentList);
    }
    // With button_auth found but content_list absent, id is R.id.content_list here, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
