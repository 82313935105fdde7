/*
 * Binds the import-book layout to a ConstraintLayout root and eight children: a LinearLayout, a
 * fast-scroll list, a refresh progress bar, a select action bar, a title bar, two TextViews and a
 * StrokeTextView. inflate creates the tree from the layout resource, attaches it to a parent only
 * on request, and passes it to bind. bind resolves the children one id at a time in a fixed order
 * and throws on the first that is absent, so the constructor runs only with every view present.
 * The constructor's parameter order differs from the field declaration order, and bind's final
 * call must match the constructor.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.read.ui.widget.SelectActionBar;
import net.evnotec.tools.read.ui.widget.TitleBar;
import net.evnotec.tools.read.ui.widget.anima.RefreshProgressBar;
import net.evnotec.tools.read.ui.widget.recycler.scroller.FastScrollRecyclerView;
import net.evnotec.tools.read.ui.widget.text.StrokeTextView;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityImportBookBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SelectActionBar actionBar;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final FastScrollRecyclerView list;

  @NonNull
  public final RefreshProgressBar progressBar;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final StrokeTextView strokeText;

  /**
   * Parameters run layout, list, progressBar, actionBar, titleBar, firstText, strokeText,
   * secondText. firstText and secondText are both TextViews, so swapping them still compiles but
   * puts each text in the other field.
   */
  public ActivityImportBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layout, @NonNull FastScrollRecyclerView list,
      @NonNull RefreshProgressBar progressBar, @NonNull SelectActionBar actionBar,
      @NonNull TitleBar titleBar, @NonNull TextView firstText, @NonNull StrokeTextView strokeText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.layout = layout;
    this.list = list;
    this.progressBar = progressBar;
    this.actionBar = actionBar;
    this.titleBar = titleBar;
    this.firstText = firstText;
    this.strokeText = strokeText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImportBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root gets no container layout params, and placing it is up to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImportBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here, because attachToRoot is false. The addView below adds
    // the root when asked and needs a non-null parent.
    View root = inflater.inflate(ResourceIds2.activity_import_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportBookBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported by name.
    int id;
    missingId: {
      // This order decides which id the error names. If import_layout and title_bar are both
      // absent, only import_layout is reported, because the block exits at the first miss.
      id = ResourceIds.import_layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ResourceIds.fast_scroll_list;
      FastScrollRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ResourceIds.refresh_progress_bar;
      RefreshProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.select_action_bar;
      SelectActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = ResourceIds.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ResourceIds.import_first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // StrokeTextView is looked up under its own id and type, between the two plain TextViews.
      // Its position in the constructor is also between firstText and secondText.
      id = ResourceIds.stroke_text;
      StrokeTextView strokeText = ViewBindings.findChildViewById(rootView, id);
      if (strokeText == null) {
        break missingId;
      }

      id = ResourceIds.import_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Argument order mirrors the constructor, not the fields. The root cast needs the layout's
      // top view to be a ConstraintLayout.
      return new ActivityImportBookBinding((ConstraintLayout) rootView, layout, list, progressBar,
          actionBar, titleBar, firstText, strokeText, secondText);
    }
    // id is left at the failing lookup. For example, if the first seven views exist but
    // import_second_text does not, that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
