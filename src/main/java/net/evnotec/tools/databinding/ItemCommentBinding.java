/*
 * Inflates and binds a comment row whose FrameLayout root holds a content frame, avatar, HTML
 * body, name, reply box, time, like and reply counts, floor and reply button. bind requires those
 * ten views, looking them up by ID in order and throwing a NullPointerException naming the first
 * one absent. After building the binding, it fills three extra text fields with plain findViewById
 * calls, which do not throw when a view is missing.
 */
package net.evnotec.tools.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.html.HtmlTextView;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final HtmlTextView body;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout replyBox;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final TextView replyCount;

  @NonNull
  public final TextView floor;

  @NonNull
  public final TextView replyButton;

  // The comment row's spoken description, author label and quoted parent comment.
  public TextView commentDescription;

  public TextView labelAuthor;

  public TextView replyContent;

  public ItemCommentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content,
      @NonNull ImageView avatar, @NonNull HtmlTextView body, @NonNull TextView name,
      @NonNull ConstraintLayout replyBox, @NonNull TextView time, @NonNull TextView likeCount,
      @NonNull TextView replyCount, @NonNull TextView floor, @NonNull TextView replyButton) {
    this.rootView = rootView;
    this.content = content;
    this.avatar = avatar;
    this.body = body;
    this.name = name;
    this.replyBox = replyBox;
    this.time = time;
    this.likeCount = likeCount;
    this.replyCount = replyCount;
    this.floor = floor;
    this.replyButton = replyButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated against parent for layout params without being attached. addView below
    // attaches it on request and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID first, so a break leaves id naming the missing view. For example,
    // with content, avatar and body present but no comment_name view, the message names
    // comment_name.
    missingId: {
      id = ResourceIds.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The avatar is looked up under the generic icon ID, shared with ItemBlacklistBinding's
      // icon.
      id = ResourceIds.icon;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ResourceIds.body;
      HtmlTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = ResourceIds.comment_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = ResourceIds.reply_box;
      ConstraintLayout replyBox = ViewBindings.findChildViewById(rootView, id);
      if (replyBox == null) {
        break missingId;
      }

      // time uses the label_text ID, the same one ItemBlacklistBinding reads as its title.
      id = ResourceIds.label_text;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = ResourceIds.like_count;
      TextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = ResourceIds.reply_count;
      TextView replyCount = ViewBindings.findChildViewById(rootView, id);
      if (replyCount == null) {
        break missingId;
      }

      id = ResourceIds.floor;
      TextView floor = ViewBindings.findChildViewById(rootView, id);
      if (floor == null) {
        break missingId;
      }

      id = ResourceIds.reply_button;
      TextView replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      ItemCommentBinding binding = new ItemCommentBinding((FrameLayout) rootView, content, avatar, body, name, replyBox,
          time, likeCount, replyCount, floor, replyButton);
      // These three are filled after construction with View.findViewById, which also checks the
      // root and returns null instead of throwing. The fields stay null when the layout lacks
      // those IDs, so callers must check them before use.
      binding.commentDescription = rootView.findViewById(ResourceIds.comment_description);
      binding.labelAuthor = rootView.findViewById(ResourceIds.label_author);
      binding.replyContent = rootView.findViewById(ResourceIds.reply_content);
      return binding;
    }
    // Reached only through a break; getResourceName turns id into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
