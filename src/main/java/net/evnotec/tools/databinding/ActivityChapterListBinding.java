/*
 * Binds the chapter list layout's title bar and pager to typed fields. inflate builds
 * ResourceIds2.activityChapterList, and bind looks up both views under the root, throwing
 * NullPointerException that names the first one absent.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import net.evnotec.tools.read.ui.widget.TitleBar;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityChapterListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ViewPager chapterPager;

  public ActivityChapterListBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
      @NonNull ViewPager chapterPager) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.chapterPager = chapterPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChapterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChapterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root and not parent; addView
    // attaches it afterwards and needs a non-null parent.
    View root = inflater.inflate(ResourceIds2.activityChapterList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks titleBar before chapterPager, so when both are missing the message names the id of
   * titleBar.
   */
  @NonNull
  public static ActivityChapterListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id still in "id".
    int id;
    missingId: {
      id = ResourceIds.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ResourceIds.chapterPager;
      ViewPager chapterPager = ViewBindings.findChildViewById(rootView, id);
      if (chapterPager == null) {
        break missingId;
      }

      // Returns straight from the block; all fields are final and set here, and the cast requires
      // a LinearLayout root.
      return new ActivityChapterListBinding((LinearLayout) rootView, titleBar, chapterPager);
    }
    // Only a break reaches here; the id's resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
