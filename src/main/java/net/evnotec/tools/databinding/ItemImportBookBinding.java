/*
 * Gives typed access to a book import row: a LinearLayout root holding a themed check box, an
 * icon, an inner container, three TextViews and an AccentBgTextView. inflate builds the row from
 * its layout resource, attaches it only when asked, and hands the root to bind. bind resolves the
 * seven children by id in a fixed order and passes them to the constructor. A missing child makes
 * bind throw a NullPointerException naming that child's resource.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.read.lib.theme.view.ThemeCheckBox;
import net.evnotec.tools.read.ui.widget.text.AccentBgTextView;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ItemImportBookBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AccentBgTextView authorText;

  @NonNull
  public final ThemeCheckBox checkBox;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView titleText;

  /**
   * The parameters follow the order bind finds the views in, with authorText last, which differs
   * from the field order above; a direct caller must pass arguments in this order.
   */
  public ItemImportBookBinding(@NonNull LinearLayout rootView, @NonNull ThemeCheckBox checkBox,
      @NonNull AppCompatImageView icon, @NonNull LinearLayout container,
      @NonNull TextView sizeText, @NonNull TextView tagText, @NonNull TextView titleText,
      @NonNull AccentBgTextView authorText) {
    this.rootView = rootView;
    this.authorText = authorText;
    this.checkBox = checkBox;
    this.container = container;
    this.icon = icon;
    this.sizeText = sizeText;
    this.tagText = tagText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImportBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the row itself rather than the parent. The row is
    // then added by hand when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(ResourceIds2.itemImportBook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImportBookBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break reaches the error path it holds the id
    // of the first missing child. With the tag text absent, for example, the title and author
    // lookups are skipped and the message names the tag text id.
    missingId:
    {
      id = ResourceIds.bookCheckBoxId;
      ThemeCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ResourceIds.bookIconId;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.bookContainerId;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.sizeTextId;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = ResourceIds.tagTextId;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = ResourceIds.bookTitleTextId;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.authorTextId;
      AccentBgTextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      return new ItemImportBookBinding((LinearLayout) rootView, checkBox, icon, container,
          sizeText, tagText, titleText, authorText);
    }

    // Reached when a required child view is missing.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + resourceName);
  }
}
