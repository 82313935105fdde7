/*
 * Gives typed access to the dialog_reply_topic layout: an edit text, an image, a submit button and
 * a title text under a NestedScrollView root. inflate delegates to inflateWithParent, which
 * inflates LayoutIds.dialog_reply_topic and passes the root to bind, where views are fetched and
 * checked. bind returns a binding only when all four children exist; otherwise it throws naming
 * the first missing one.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

/** A view binding for the {@code dialog_reply_topic} layout. */
public final class DialogReplyTopicBinding implements ViewBinding {
    /**
     * Filled by casting the root passed to bind, so that root must be a NestedScrollView.
     */
    public final NestedScrollView rootView;
    public final EditText replyEditText;
    public final ImageView imageView;
    public final AccessibilityTextButton submitButton;
    public final TextView titleText;

    /**
     * Does not check its arguments; only bind ensures each one is non-null.
     */
    public DialogReplyTopicBinding(NestedScrollView rootView, EditText replyEditText, ImageView imageView, AccessibilityTextButton submitButton, TextView titleText) {
        this.rootView = rootView;
        this.replyEditText = replyEditText;
        this.imageView = imageView;
        this.submitButton = submitButton;
        this.titleText = titleText;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    /** Binds and inflates a new view hierarchy for the given inflater. */
    public static DialogReplyTopicBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /** Binds and inflates a new view hierarchy for the given inflater and parent. */
    public static DialogReplyTopicBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(LayoutIds.dialog_reply_topic, parent, false);
        // Only reached when attachToParent is true, which then needs a non-null parent; inflate
        // passes null and false and so skips it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds views from the given root view. */
    public static DialogReplyTopicBinding bind(View rootView) {
        int id;
        // id tracks the lookup in progress. If the image is absent, the break leaves id equal to
        // reply_topic_image, which the code after the block turns into the message.
        missingId: {
            id = ResourceIds.reply_topic_edit_text;
            final EditText replyEditText = ViewBindings.findChildViewById(rootView, id);
            if (replyEditText == null) break missingId;
            id = ResourceIds.reply_topic_image;
            final ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) break missingId;
            id = ResourceIds.reply_topic_submit_button;
            final AccessibilityTextButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) break missingId;
            id = ResourceIds.reply_topic_title_text;
            final TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;
            return new DialogReplyTopicBinding((NestedScrollView) rootView, replyEditText, imageView, submitButton, titleText);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
