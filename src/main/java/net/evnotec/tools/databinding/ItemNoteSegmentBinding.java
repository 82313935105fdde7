/*
 * Binds a segment item: a LinearLayout root holding one text view found by id. inflate produces
 * the view from the layout resource and passes it to bind. bind either returns the binding or
 * throws a NullPointerException with the resource name of the missing segment view.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ItemNoteSegmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView segmentText;

  public ItemNoteSegmentBinding(@NonNull LinearLayout rootView, @NonNull TextView segmentText) {
    this.rootView = rootView;
    this.segmentText = segmentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach the view, so layout parameters come from parent. Adding happens
    // only through the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(ResourceIds2.itemNoteSegment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteSegmentBinding bind(@NonNull View rootView) {
    // A missing required child is reported by its resource name.
    int id;
    missingId: {
      id = ResourceIds.segmentText;
      TextView segmentText = ViewBindings.findChildViewById(rootView, id);
      if (segmentText == null) {
        break missingId;
      }

      // Requires a LinearLayout root; a root of any other type fails this cast.
      return new ItemNoteSegmentBinding((LinearLayout) rootView, segmentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
