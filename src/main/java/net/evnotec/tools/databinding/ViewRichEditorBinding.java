/*
 * Gives typed access to the rich editor layout's views. inflate builds LayoutIds.view_rich_editor
 * and passes the root to bind. bind finds ten child views in a fixed order, then either returns a
 * binding holding them with the LinearLayout root or throws, naming the first missing id.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ViewRichEditorBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView redo;

  public final ImageView redo2;

  public final ImageView save;

  public final ImageView undo;

  public final LinearLayout webViewAction;

  public final ImageView addAudio;

  public final ImageView addImage;

  public final ImageView addLink;

  public final ImageView addVideo;

  public final LinearLayout editContainer;

  /**
   * Arguments arrive in the order bind finds them. The assignments below set the fields in a
   * different order, which changes nothing since each is a plain store.
   */
  public ViewRichEditorBinding(LinearLayout rootView, ImageView redo,
      ImageView redo2, ImageView save, ImageView undo,
      LinearLayout webViewAction, ImageView addAudio, ImageView addImage, ImageView addLink,
      ImageView addVideo, LinearLayout editContainer) {
    this.rootView = rootView;
    this.addAudio = addAudio;
    this.addImage = addImage;
    this.addLink = addLink;
    this.addVideo = addVideo;
    this.editContainer = editContainer;
    this.redo = redo;
    this.redo2 = redo2;
    this.save = save;
    this.undo = undo;
    this.webViewAction = webViewAction;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the inflated root gets no layout params from a parent and is never
   * attached.
   */
  public static ViewRichEditorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewRichEditorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so inflate returns the new root rather than the parent.
    // Attaching happens on the next lines when requested, and requesting it with a null parent
    // makes addView throw.
    View root = inflater.inflate(LayoutIds.view_rich_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewRichEditorBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id naming the view that was not
      // found.
      id = ResourceIds.redo;
      ImageView redo = ViewBindings.findChildViewById(rootView, id);
      if (redo == null) {
        break missingId;
      }

      id = ResourceIds.redo2;
      ImageView redo2 = ViewBindings.findChildViewById(rootView, id);
      if (redo2 == null) {
        break missingId;
      }

      id = ResourceIds.save;
      ImageView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = ResourceIds.undo;
      ImageView undo = ViewBindings.findChildViewById(rootView, id);
      if (undo == null) {
        break missingId;
      }

      id = ResourceIds.web_view_action;
      LinearLayout webViewAction = ViewBindings.findChildViewById(rootView, id);
      if (webViewAction == null) {
        break missingId;
      }

      id = ResourceIds.add_audio;
      ImageView addAudio = ViewBindings.findChildViewById(rootView, id);
      if (addAudio == null) {
        break missingId;
      }

      id = ResourceIds.add_image;
      ImageView addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      id = ResourceIds.add_link;
      ImageView addLink = ViewBindings.findChildViewById(rootView, id);
      if (addLink == null) {
        break missingId;
      }

      id = ResourceIds.add_video;
      ImageView addVideo = ViewBindings.findChildViewById(rootView, id);
      if (addVideo == null) {
        break missingId;
      }

      id = ResourceIds.edit_container;
      LinearLayout editContainer = ViewBindings.findChildViewById(rootView, id);
      if (editContainer == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the cast requires the root to be a
      // LinearLayout.
      return new ViewRichEditorBinding((LinearLayout) rootView, redo, redo2, save, undo,
          webViewAction, addAudio, addImage, addLink, addVideo, editContainer);
    }
    // For example, if redo, redo2 and save exist but undo does not, id equals ResourceIds.undo
    // here and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
