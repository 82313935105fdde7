/*
 * Wraps an inflated acupoint intro layout whose root is a LinearLayout, exposing its two images,
 * two inner layouts and two text views as typed fields. inflate produces the view tree and
 * delegates to bind, which resolves the six children in order and throws NullPointerException
 * naming the first absent id.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class FragmentAcupointIntrBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView firstImage;

  public final ImageView ivImg;

  public final LinearLayout leftLayout;

  public final LinearLayout rightLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * The secondImage parameter is stored as ivImg; every other parameter keeps its own name.
   */
  public FragmentAcupointIntrBinding(LinearLayout rootView,
      ImageView firstImage, ImageView secondImage,
      LinearLayout leftLayout, LinearLayout rightLayout,
      TextView titleText, TextView subtitleText) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.ivImg = secondImage;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentAcupointIntrBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the layout root itself; it is added to
    // parent afterwards only on request, which then requires a non-null parent.
    View root = inflater.inflate(ResourceIds2.fragmentAcupointIntr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAcupointIntrBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookups run firstImage, intrSecondImage, leftLayout, rightLayout, titleText,
    // subtitleText; only the first failure is reported, even when later views are also absent.
    missingId: {
      id = ResourceIds.firstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ResourceIds.intrSecondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ResourceIds.leftLayout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = ResourceIds.rightLayout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new FragmentAcupointIntrBinding((LinearLayout) rootView, firstImage, secondImage,
          leftLayout, rightLayout, titleText, subtitleText);
    }
    // Resolves the failing id to its resource name; an id unknown to these resources makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
