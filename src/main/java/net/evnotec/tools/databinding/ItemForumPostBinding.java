/*
 * Gives typed access to the fourteen child views of a forum post item rooted in a FrameLayout.
 * inflate builds the item from its layout resource, attaches it to the parent only on request, and
 * calls bind. bind resolves every child by id in a fixed sequence and passes them to the
 * constructor in that same sequence. The first child not found aborts binding with a
 * NullPointerException naming its resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.html.HtmlTextView;

import resources.ResourceIds;

public final class ItemForumPostBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView floor;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final TextView name;

  @NonNull
  public final HtmlTextView postContent;

  @NonNull
  public final TextView replyCount;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topDivider;

  @NonNull
  public final FrameLayout actions;

  /**
   * Parameters come in the order bind looks the views up, which differs from the order the fields
   * are declared in; callers constructing the binding directly must follow this parameter order,
   * not the field order.
   */
  public ItemForumPostBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout actions,
      @NonNull ImageView avatar, @NonNull TextView date, @NonNull HtmlTextView postContent,
      @NonNull TextView floor, @NonNull ConstraintLayout footer, @NonNull TextView likeCount,
      @NonNull View bottomDivider, @NonNull View middleDivider, @NonNull View topDivider,
      @NonNull TextView name, @NonNull TextView replyCount, @NonNull LinearLayout layout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actions = actions;
    this.avatar = avatar;
    this.date = date;
    this.postContent = postContent;
    this.floor = floor;
    this.footer = footer;
    this.likeCount = likeCount;
    this.bottomDivider = bottomDivider;
    this.middleDivider = middleDivider;
    this.topDivider = topDivider;
    this.name = name;
    this.replyCount = replyCount;
    this.layout = layout;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemForumPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the layout resource is referenced through R.layout directly. Passing false means parent
    // only supplies layout parameters and the inflater returns the item's own root; attaching
    // happens below.
    View root = inflater.inflate(net.evnotec.tools.R.layout.item_forum_post, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here, before any
      // binding takes place.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemForumPostBinding bind(@NonNull View rootView) {
    int id;
    // Each of the fourteen lookups sets id first, so a break leaves id naming the failed child.
    // Lookups stop at the first failure: a layout with no footer is reported as missing the footer
    // even if later views such as the dividers are also absent.
    missingId:
    {
      id = ResourceIds.actionsId;
      FrameLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = ResourceIds.avatarId;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ResourceIds.dateId;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = ResourceIds.postContentId;
      HtmlTextView postContent = ViewBindings.findChildViewById(rootView, id);
      if (postContent == null) {
        break missingId;
      }

      id = ResourceIds.floorId;
      TextView floor = ViewBindings.findChildViewById(rootView, id);
      if (floor == null) {
        break missingId;
      }

      id = ResourceIds.footerId;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ResourceIds.likeCountId;
      TextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      // The three divider lookups assign to plain View, so any kind of view with these ids
      // satisfies them; unlike the typed lookups they cannot fail by type, only by absence.
      id = ResourceIds.bottomDividerId;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = ResourceIds.middleDividerId;
      View middleDivider = ViewBindings.findChildViewById(rootView, id);
      if (middleDivider == null) {
        break missingId;
      }

      id = ResourceIds.topDividerId;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ResourceIds.nameId;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = ResourceIds.replyCountId;
      TextView replyCount = ViewBindings.findChildViewById(rootView, id);
      if (replyCount == null) {
        break missingId;
      }

      id = ResourceIds.layoutId;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ResourceIds.titleId;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every child was found at this point; the cast requires the root to be a FrameLayout, and
      // the arguments follow the constructor's parameter order.
      return new ItemForumPostBinding((FrameLayout) rootView, actions, avatar, date, postContent, floor, footer, likeCount, bottomDivider, middleDivider, topDivider, name, replyCount, layout, title);
    }

    // Reached when a required child view is missing.
    String resourceName = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced; it signals
    // a layout that lacks a required child.
    throw new NullPointerException("Missing required view with ID: " + resourceName);
  }
}
