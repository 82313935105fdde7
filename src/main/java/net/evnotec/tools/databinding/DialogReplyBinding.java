/*
 * Binds the dialog_reply layout to typed fields for its cancel icon, a PostingView and a publish
 * text view under a LinearLayout root. Only the three-argument inflate is offered, so callers must
 * state the parent and whether to attach. It inflates the layout, optionally adds the root to the
 * parent, then calls bind, which checks each required id before constructing the binding.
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
import net.evnotec.tools.view.PostingView;

public final class DialogReplyBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final PostingView posting;

  @NonNull
  public final TextView publish;

  public DialogReplyBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancel,
      @NonNull PostingView posting, @NonNull TextView publish, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.posting = posting;
    this.publish = publish;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added by hand below so that bind
    // receives the inflated root.
    View root = inflater.inflate(R.layout.dialog_reply, parent, false);
    // A non-null parent is needed when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReplyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.cancel;
      ImageView cancel = (ImageView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.posting;
      // The cast requires the view under this id to be a PostingView or a subclass; any other type
      // throws ClassCastException instead of the missing-view error.
      PostingView posting = (PostingView) rootView.findViewById(id);
      if (posting == null) {
        break missingId;
      }

      id = R.id.publish;
      TextView publish = (TextView) rootView.findViewById(id);
      if (publish == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DialogReplyBinding((LinearLayout) rootView, cancel, posting, publish, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
