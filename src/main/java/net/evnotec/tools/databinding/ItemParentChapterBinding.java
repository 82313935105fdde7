/*
 * Binds a chapter row: a LinearLayout root containing a chapter header layout with its title, an
 * expand icon and a nested RecyclerView for child items. Only bind is offered, so callers supply
 * an already inflated root. bind looks up the four children in the order header layout, title,
 * list, icon, and throws naming the first one that is absent.
 */
package net.evnotec.tools.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;

public final class ItemParentChapterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView childList;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final LinearLayout chapterLayout;

  @NonNull
  public final TextView chapterTitle;

  /**
   * The parameters come in a different order from the field declarations: layout, title, list,
   * icon. bind passes its arguments in this parameter order.
   */
  public ItemParentChapterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chapterLayout, @NonNull TextView chapterTitle,
      @NonNull RecyclerView childList, @NonNull ImageView expandIcon) {
    this.rootView = rootView;
    this.childList = childList;
    this.expandIcon = expandIcon;
    this.chapterLayout = chapterLayout;
    this.chapterTitle = chapterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParentChapterBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    // Because the lookups run in this order, a root missing both childList and expandIcon reports
    // childList, the earlier of the two.
    missingId: {
      id = ResourceIds.chapterLayout;
      LinearLayout chapterLayout = ViewBindings.findChildViewById(rootView, id);
      if (chapterLayout == null) {
        break missingId;
      }

      id = ResourceIds.chapterTitle;
      TextView chapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitle == null) {
        break missingId;
      }

      id = ResourceIds.childList;
      RecyclerView childList = ViewBindings.findChildViewById(rootView, id);
      if (childList == null) {
        break missingId;
      }

      id = ResourceIds.expandIcon;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout separately from the chapterLayout child found by id. A
      // root of another type throws ClassCastException here.
      return new ItemParentChapterBinding((LinearLayout) rootView, chapterLayout, chapterTitle,
          childList, expandIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
