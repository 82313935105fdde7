/*
 * Binds the topic detail layout. inflate builds the tree from LayoutIds.activity_topic_detail and
 * passes it to bind, which looks up fifteen views beneath the LinearLayout root and hands them to
 * the constructor. Every field is final, so a binding comes out of bind only when all fifteen were
 * found. Otherwise bind throws an exception naming the first absent id.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerControlView;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityTopicDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * bind gets this view through a generic return, so a view with the right id but another class
   * makes bind throw ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final AccessibilityTextButton actionButton1;

  @NonNull
  public final AccessibilityTextButton actionButton2;

  @NonNull
  public final AccessibilityTextButton actionButton3;

  @NonNull
  public final CheckedTextView checkedText1;

  @NonNull
  public final CheckedTextView checkedText2;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final PlayerControlView playerControl;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow bind's lookup order, not the field declaration order, so rightImage comes
   * before leftImage. Positional callers must match this list.
   */
  public ActivityTopicDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView rightImage, @NonNull ImageView leftImage,
      @NonNull AccessibilityTextButton actionButton1, @NonNull CheckedTextView checkedText1,
      @NonNull RecyclerView recyclerView, @NonNull CheckedTextView checkedText2,
      @NonNull ImageButton imageButton, @NonNull AccessibilityTextButton actionButton2,
      @NonNull PlayerControlView playerControl, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView infoText,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView footerText,
      @NonNull AccessibilityTextButton actionButton3) {
    this.rootView = rootView;
    this.rightImage = rightImage;
    this.leftImage = leftImage;
    this.actionButton1 = actionButton1;
    this.checkedText1 = checkedText1;
    this.recyclerView = recyclerView;
    this.checkedText2 = checkedText2;
    this.imageButton = imageButton;
    this.actionButton2 = actionButton2;
    this.playerControl = playerControl;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoText = infoText;
    this.contentLayout = contentLayout;
    this.footerText = footerText;
    this.actionButton3 = actionButton3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a tree with no parent, and the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params, while attaching is left to
    // the check below. attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(LayoutIds.activity_topic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step writes the id first and then searches, so a break leaves id pointing at the first
    // absent view and skips the later lookups. If actionButton1 is missing, checkedTextView1
    // through actionButton3 are never searched and the error names actionButton1.
    missingId: {
      id = ResourceIds.rightImage;
      // findChildViewById returns null rather than throwing when no descendant has the id, and the
      // null checks rely on this.
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = ResourceIds.leftImage;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = ResourceIds.actionButton1;
      AccessibilityTextButton actionButton1 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton1 == null) {
        break missingId;
      }

      // The checkedText1 and checkedText2 fields come from the checkedTextView1 and
      // checkedTextView2 ids, and recyclerView comes from recycler_view, so field names and ids
      // differ.
      id = ResourceIds.checkedTextView1;
      CheckedTextView checkedText1 = ViewBindings.findChildViewById(rootView, id);
      if (checkedText1 == null) {
        break missingId;
      }

      id = ResourceIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.checkedTextView2;
      CheckedTextView checkedText2 = ViewBindings.findChildViewById(rootView, id);
      if (checkedText2 == null) {
        break missingId;
      }

      id = ResourceIds.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = ResourceIds.actionButton2;
      AccessibilityTextButton actionButton2 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton2 == null) {
        break missingId;
      }

      id = ResourceIds.playerControl;
      PlayerControlView playerControl = ViewBindings.findChildViewById(rootView, id);
      if (playerControl == null) {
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

      id = ResourceIds.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = ResourceIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ResourceIds.actionButton3;
      AccessibilityTextButton actionButton3 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton3 == null) {
        break missingId;
      }

      // The root itself is never looked up. It must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ActivityTopicDetailBinding((LinearLayout) rootView, rightImage, leftImage,
          actionButton1, checkedText1, recyclerView, checkedText2, imageButton, actionButton2,
          playerControl, titleText, subtitleText, infoText, contentLayout, footerText,
          actionButton3);
    }
    // getResourceName turns the int id into its full package:type/entry form for the message. The
    // thrown NullPointerException carries no other detail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
