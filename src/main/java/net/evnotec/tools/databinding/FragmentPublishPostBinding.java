/*
 * Gives typed access to fragment_publish_post: cancel and publish controls, a title field, a forum
 * selector, a title label, and a PostingView, under a LinearLayout root. inflate builds the tree
 * and delegates to bind. bind finds six ids in a fixed order and returns the holder only if every
 * one exists. A missing view ends the bind with an exception naming its id.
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
import androidx.appcompat.widget.AppCompatEditText;

import net.evnotec.tools.R;
import net.evnotec.tools.view.PostingView;

public final class FragmentPublishPostBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final AppCompatEditText editTitle;

  @NonNull
  public final PostingView posting;

  @NonNull
  public final TextView publish;

  @NonNull
  public final TextView selectForum;

  @NonNull
  public final TextView title;

  public FragmentPublishPostBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancel,
      @NonNull AppCompatEditText editTitle, @NonNull PostingView posting,
      @NonNull TextView publish, @NonNull TextView selectForum, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.editTitle = editTitle;
    this.posting = posting;
    this.publish = publish;
    this.selectForum = selectForum;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublishPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. The caller's flag decides attachment, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_publish_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublishPostBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the error path can name whichever view broke out of this
    // block.
    missingId: {
      id = R.id.cancel;
      ImageView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.editTitle;
      AppCompatEditText editTitle = rootView.findViewById(id);
      if (editTitle == null) {
        break missingId;
      }

      // The result is assigned to PostingView, so a view of another type with this id raises
      // ClassCastException.
      id = R.id.posting;
      PostingView posting = rootView.findViewById(id);
      if (posting == null) {
        break missingId;
      }

      id = R.id.publish;
      TextView publish = rootView.findViewById(id);
      if (publish == null) {
        break missingId;
      }

      id = R.id.selectForum;
      TextView selectForum = rootView.findViewById(id);
      if (selectForum == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // All six lookups succeeded. The cast requires the root to be a LinearLayout.
      return new FragmentPublishPostBinding((LinearLayout) rootView, cancel, editTitle, posting,
          publish, selectForum, title);
    }
    // For example, a layout lacking selectForum fails with a message ending in "id/selectForum",
    // even if title is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
