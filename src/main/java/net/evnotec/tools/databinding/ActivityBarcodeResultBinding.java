/*
 * Binds the barcode result layout: an ImageView and a RecyclerView under a LinearLayout root.
 * `inflate` inflates the resource and passes its top view to `bind`. `bind` finds the image first,
 * then the list. It returns a holder with both views, or throws a NullPointerException naming the
 * first one missing.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityBarcodeResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView barcodeImage;

  @NonNull
  public final RecyclerView resultList;

  public ActivityBarcodeResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView barcodeImage, @NonNull RecyclerView resultList) {
    this.rootView = rootView;
    this.barcodeImage = barcodeImage;
    this.resultList = resultList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarcodeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarcodeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so `root` is the layout's own top view; attaching is left to addView,
    // which needs a non-null parent.
    View root = inflater.inflate(ResourceIds2.activity_barcode_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarcodeResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is checked before the list, so if both are missing the exception names
      // barcode_image.
      id = ResourceIds.barcode_image;
      ImageView barcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImage == null) {
        break missingId;
      }

      id = ResourceIds.result_list;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      // Reached only with both views non-null; the cast needs a LinearLayout root.
      return new ActivityBarcodeResultBinding((LinearLayout) rootView, barcodeImage, resultList);
    }
    // The numeric ID still in `id` is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
