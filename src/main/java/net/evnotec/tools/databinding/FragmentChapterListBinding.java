/*
 * Binds an existing ConstraintLayout tree for the chapter list: two AppCompatImageView icons, a
 * LinearLayout, a RecyclerView and a text view. Only bind is offered, so the caller inflates the
 * layout first. bind finds the five children in a fixed order and throws NullPointerException
 * naming the first missing id, so an instance never holds a null view.
 */
package net.evnotec.tools.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;

public final class FragmentChapterListBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView firstImage;

  public final AppCompatImageView secondImage;

  public final LinearLayout linearLayout;

  public final RecyclerView recyclerView;

  public final TextView textView;

  public FragmentChapterListBinding(ConstraintLayout rootView,
      AppCompatImageView firstImage, AppCompatImageView secondImage,
      LinearLayout linearLayout, RecyclerView recyclerView,
      TextView textView) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentChapterListBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Order matters for the error: if both chapterLayout and chapterText are absent, the check for
    // chapterLayout breaks first and the message names it.
    missingId: {
      id = ResourceIds.chapterFirstImage;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ResourceIds.chapterSecondImage;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ResourceIds.chapterLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The RecyclerView is looked up under listView, the same id FragmentBookGroupBinding and
      // FragmentBookmarkBinding use for their lists.
      id = ResourceIds.listView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.chapterText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException for any other root type.
      return new FragmentChapterListBinding((ConstraintLayout) rootView, firstImage, secondImage,
          linearLayout, recyclerView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
