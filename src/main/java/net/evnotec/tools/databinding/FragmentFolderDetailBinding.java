/*
 * Wraps a folder detail layout with a LinearLayout root, holding two images, a RecyclerView, a
 * SelectActionBarMusic bar, two text views and an inner LinearLayout. inflate builds the tree from
 * ResourceIds2.fragmentFolderDetail and hands it to bind. bind resolves all seven children in a
 * fixed order, stops at the first one not found and throws NullPointerException naming it, so a
 * constructed instance holds only non-null views tied to the live hierarchy.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.music.ui.widget.SelectActionBarMusic;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class FragmentFolderDetailBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final RecyclerView recyclerView;

  public final SelectActionBarMusic actionBar;

  public final TextView titleText;

  public final TextView subtitleText;

  public final LinearLayout linearLayout;

  public FragmentFolderDetailBinding(LinearLayout rootView,
      ImageView firstImage, ImageView secondImage,
      RecyclerView recyclerView, SelectActionBarMusic actionBar,
      TextView titleText, TextView subtitleText,
      LinearLayout linearLayout) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.recyclerView = recyclerView;
    this.actionBar = actionBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.linearLayout = linearLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentFolderDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflation so the returned view is the layout root that bind expects;
    // addView follows only when asked, and then parent must be non-null.
    View root = inflater.inflate(ResourceIds2.fragmentFolderDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFolderDetailBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run folderFirstImage, folderSecondImage, folderRecyclerView, musicActionBar,
    // folderTitleText, folderSubtitleText, folderLayout; e.g. with the first three found and
    // musicActionBar absent, the fourth check breaks and id names musicActionBar.
    missingId: {
      id = ResourceIds.folderFirstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ResourceIds.folderSecondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ResourceIds.folderRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.musicActionBar;
      SelectActionBarMusic actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = ResourceIds.folderTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.folderSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.folderLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new FragmentFolderDetailBinding((LinearLayout) rootView, firstImage, secondImage,
          recyclerView, actionBar, titleText, subtitleText, linearLayout);
    }
    // Turns the failing numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
