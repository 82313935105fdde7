/*
 * Inflates and binds a bookshelf list row whose ConstraintLayout root carries these views: a
 * badge, a themed check box, a cover frame, cover, status, mark and menu images, a loading
 * spinner, title, author, category, progress and last-read texts, and a divider. bind performs
 * fifteen ID lookups in constructor order and stops at the first that returns null, reporting it
 * by resource name. The container field is not looked up but is the root itself, cast to
 * ConstraintLayout. Every view ends up as a final field of the returned binding.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.read.lib.theme.view.ThemeCheckBox;
import net.evnotec.tools.read.ui.widget.anima.RotateLoading;
import net.evnotec.tools.read.ui.widget.text.BadgeView;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ItemBookshelfListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BadgeView badge;

  @NonNull
  public final ThemeCheckBox checkBox;

  /**
   * Same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final AppCompatImageView markIcon;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final RotateLoading loading;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView progress;

  @NonNull
  public final TextView lastRead;

  /**
   * Typed as a plain View, so any view class under the divider ID is accepted.
   */
  @NonNull
  public final View divider;

  public ItemBookshelfListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BadgeView badge, @NonNull ThemeCheckBox checkBox,
      @NonNull ConstraintLayout container, @NonNull FrameLayout frame, @NonNull ImageView cover,
      @NonNull AppCompatImageView statusIcon, @NonNull AppCompatImageView markIcon,
      @NonNull AppCompatImageView menuIcon, @NonNull ImageView coverImage,
      @NonNull RotateLoading loading, @NonNull TextView title, @NonNull TextView author,
      @NonNull TextView category, @NonNull TextView progress, @NonNull TextView lastRead,
      @NonNull View divider) {
    this.rootView = rootView;
    this.badge = badge;
    this.checkBox = checkBox;
    this.container = container;
    this.frame = frame;
    this.cover = cover;
    this.statusIcon = statusIcon;
    this.markIcon = markIcon;
    this.menuIcon = menuIcon;
    this.coverImage = coverImage;
    this.loading = loading;
    this.title = title;
    this.author = author;
    this.category = category;
    this.progress = progress;
    this.lastRead = lastRead;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookshelfListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root layout params derived from
    // parent. addView attaches it only when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(ResourceIds2.item_bookshelf_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookshelfListBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id, so on the first null result the break leaves id
    // pointing at that view. For example, if cover_frame is absent after badge and check box were
    // found, id is ResourceIds.cover_frame and nothing after it is searched.
    missingId: {
      id = ResourceIds.badge;
      BadgeView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = ResourceIds.shelf_check;
      ThemeCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // findChildViewById searches beneath the root and would not return the root, so container is
      // taken by casting. A root of another type throws ClassCastException here, before any later
      // lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ResourceIds.cover_frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ResourceIds.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = ResourceIds.status_icon;
      // The AppCompatImageView fields need the views under these IDs to be that class or a
      // subclass. findChildViewById's generic result is cast at assignment, so a plain ImageView
      // there throws ClassCastException.
      AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = ResourceIds.mark_icon;
      AppCompatImageView markIcon = ViewBindings.findChildViewById(rootView, id);
      if (markIcon == null) {
        break missingId;
      }

      id = ResourceIds.menu_icon;
      AppCompatImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = ResourceIds.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ResourceIds.loading;
      RotateLoading loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = ResourceIds.shelf_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = ResourceIds.name_text;
      // The category text is found under the name_text ID, which ItemBookSelectionBinding uses for
      // its title.
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = ResourceIds.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ResourceIds.last_read;
      TextView lastRead = ViewBindings.findChildViewById(rootView, id);
      if (lastRead == null) {
        break missingId;
      }

      id = ResourceIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast root is passed both as rootView
      // and as container.
      return new ItemBookshelfListBinding((ConstraintLayout) rootView, badge, checkBox, container,
          frame, cover, statusIcon, markIcon, menuIcon, coverImage, loading, title, author,
          category, progress, lastRead, divider);
    }
    // Resolves the failed ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
