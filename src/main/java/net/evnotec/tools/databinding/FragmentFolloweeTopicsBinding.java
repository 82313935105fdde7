/*
 * Gives typed access to the views of fragment_followee_topics: a refreshable list, an empty-list
 * message, a login prompt with its button, and a back-to-top button, under a FrameLayout root.
 * inflate produces the tree and hands it to bind. bind locates six ids in turn and returns a
 * populated holder only if each is found. Otherwise it throws, naming the first id that could not
 * be resolved.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.evnotec.tools.R;
import net.evnotec.tools.ui.weight.AccessibilityTextButton;
import net.evnotec.tools.ui.weight.ListFloatingActionButton;

public final class FragmentFolloweeTopicsBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ListFloatingActionButton backToTop;

  @NonNull
  public final LinearLayout doLogin;

  @NonNull
  public final TextView emptyList;

  /**
   * Declared with a project view type, so the lookup result is assigned to that type. If a
   * different view type carries go_login, the assignment raises ClassCastException.
   */
  @NonNull
  public final AccessibilityTextButton goLogin;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  public FragmentFolloweeTopicsBinding(@NonNull FrameLayout rootView,
      @NonNull ListFloatingActionButton backToTop, @NonNull LinearLayout doLogin,
      @NonNull TextView emptyList, @NonNull AccessibilityTextButton goLogin,
      @NonNull RecyclerView list, @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.backToTop = backToTop;
    this.doLogin = doLogin;
    this.emptyList = emptyList;
    this.goLogin = goLogin;
    this.list = list;
    this.swipeToRefresh = swipeToRefresh;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFolloweeTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent contributes only layout parameters. A non-null
    // parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_followee_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFolloweeTopicsBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any null lookup breaks to the error path with id still set to the failed
    // view's id.
    missingId: {
      id = R.id.back_to_top;
      ListFloatingActionButton backToTop = rootView.findViewById(id);
      if (backToTop == null) {
        break missingId;
      }

      id = R.id.do_login;
      LinearLayout doLogin = rootView.findViewById(id);
      if (doLogin == null) {
        break missingId;
      }

      id = R.id.empty_list;
      TextView emptyList = rootView.findViewById(id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.go_login;
      AccessibilityTextButton goLogin = rootView.findViewById(id);
      if (goLogin == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh;
      SwipeRefreshLayout swipeToRefresh = rootView.findViewById(id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // Only reachable after all six lookups returned non-null. The root cast requires a
      // FrameLayout.
      return new FragmentFolloweeTopicsBinding((FrameLayout) rootView, backToTop, doLogin,
          emptyList, goLogin, list, swipeToRefresh);
    }
    // For example, a layout without swipe_to_refresh reports "Missing required view with ID:
    // <package>:id/swipe_to_refresh".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
