/*
 * Wraps the eleven child views of the fragment_zd_post layout, plus its root, in one object with
 * final, non-null fields. Either inflate overload builds the tree and passes its root to bind.
 * bind resolves each child by id in a fixed order and hands them to the constructor. If any lookup
 * fails, no binding is built and an exception names the first missing id. Fields are set once in
 * the constructor and never change.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.ui.PlayerControlView;

import net.evnotec.tools.R;

public final class FragmentZdPostBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView follow;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView next;

  @NonNull
  public final TextView pageIndicator;

  @NonNull
  public final PlayerControlView playControlView;

  @NonNull
  public final TextView postAuthor;

  @NonNull
  public final TextView postTitle;

  @NonNull
  public final ImageView previous;

  @NonNull
  public final FrameLayout reply;

  @NonNull
  public final SwipeRefreshLayout swipeToLoad;

  @NonNull
  public final ConstraintLayout threadUser;

  public FragmentZdPostBinding(@NonNull LinearLayout rootView, @NonNull TextView follow,
      @NonNull RecyclerView list, @NonNull ImageView next, @NonNull TextView pageIndicator,
      @NonNull PlayerControlView playControlView, @NonNull TextView postAuthor,
      @NonNull TextView postTitle, @NonNull ImageView previous, @NonNull FrameLayout reply,
      @NonNull SwipeRefreshLayout swipeToLoad, @NonNull ConstraintLayout threadUser) {
    this.rootView = rootView;
    this.follow = follow;
    this.list = list;
    this.next = next;
    this.pageIndicator = pageIndicator;
    this.playControlView = playControlView;
    this.postAuthor = postAuthor;
    this.postTitle = postTitle;
    this.previous = previous;
    this.reply = reply;
    this.swipeToLoad = swipeToLoad;
    this.threadUser = threadUser;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived LayoutParams until some container
   * adds it.
   */
  @NonNull
  public static FragmentZdPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZdPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams here; attaching is left to the check
    // below so the view is added at most once.
    View root = inflater.inflate(R.layout.fragment_zd_post, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZdPostBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing, the first one in this
      // sequence is the one reported.
      id = R.id.follow;
      TextView follow = rootView.findViewById(id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      TextView pageIndicator = rootView.findViewById(id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.playControlView;
      PlayerControlView playControlView = rootView.findViewById(id);
      if (playControlView == null) {
        break missingId;
      }

      id = R.id.postAuthor;
      TextView postAuthor = rootView.findViewById(id);
      if (postAuthor == null) {
        break missingId;
      }

      id = R.id.postTitle;
      TextView postTitle = rootView.findViewById(id);
      if (postTitle == null) {
        break missingId;
      }

      id = R.id.previous;
      ImageView previous = rootView.findViewById(id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.reply;
      FrameLayout reply = rootView.findViewById(id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.swipe_to_load;
      SwipeRefreshLayout swipeToLoad = rootView.findViewById(id);
      if (swipeToLoad == null) {
        break missingId;
      }

      id = R.id.threadUser;
      ConstraintLayout threadUser = rootView.findViewById(id);
      if (threadUser == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast then needs the layout's top
      // element to be a LinearLayout, or it throws ClassCastException.
      return new FragmentZdPostBinding((LinearLayout) rootView, follow, list, next, pageIndicator,
          playControlView, postAuthor, postTitle, previous, reply, swipeToLoad, threadUser);
    }
    // Example: if follow and list are both missing, the block exits at follow, and the message
    // ends with net.evnotec.tools:id/follow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
