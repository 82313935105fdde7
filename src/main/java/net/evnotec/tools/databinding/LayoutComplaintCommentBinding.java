/*
 * Holds typed references to the views of one LayoutIds.layoutComplaintComment tree. inflate builds
 * the tree and calls bind, which looks up six children in a fixed order. bind throws a
 * NullPointerException naming the first child not found. Three fields read ids with other names:
 * replyButton comes from ResourceIds.submitButton, list from ResourceIds.complaintList and
 * timeText from ResourceIds.labelText.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.html.HtmlTextView;

import resources.LayoutIds;
import resources.ResourceIds;

public final class LayoutComplaintCommentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView avatar;

    /**
     * HtmlTextView is a project widget; the view under ResourceIds.contentText must be one, or the
     * lookup's implicit cast throws.
     */
    @NonNull
    public final HtmlTextView contentText;

    @NonNull
    public final View divider;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final Button replyButton;

    @NonNull
    public final TextView timeText;

    /**
     * The parameters follow the lookup order in bind. Reordering avatar and replyButton or the
     * other differently typed views fails to compile, but only their types guard against a mix-up.
     */
    public LayoutComplaintCommentBinding(@NonNull ConstraintLayout rootLayout,
                                         @NonNull ImageView avatar,
                                         @NonNull HtmlTextView contentText,
                                         @NonNull Button replyButton,
                                         @NonNull View divider,
                                         @NonNull RecyclerView list,
                                         @NonNull TextView timeText) {
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.contentText = contentText;
        this.replyButton = replyButton;
        this.divider = divider;
        this.list = list;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout root that bind cast from the inflated view.
        return rootLayout;
    }

    @NonNull
    public static LayoutComplaintCommentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is detached and has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutComplaintCommentBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // The parent, if any, only shapes the root's layout params, since attachToRoot is false.
        View root = inflater.inflate(LayoutIds.layoutComplaintComment, parent, false);
        // attachToParent true requires a non-null parent; otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Attaching comes first, so a missing view throws after the root is already in parent.
        return bind(root);
    }

    @NonNull
    public static LayoutComplaintCommentBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a break reports the view that was missing.
        int id;
        // Every break skips the return at the end of the block and reaches the exception code.
        missingId:
        {
            id = ResourceIds.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ResourceIds.contentText;
            HtmlTextView content_text = ViewBindings.findChildViewById(rootView, id);
            if (content_text == null) {
                break missingId;
            }

            // The button under ResourceIds.submitButton becomes replyButton.
            id = ResourceIds.submitButton;
            Button reply_button = ViewBindings.findChildViewById(rootView, id);
            if (reply_button == null) {
                break missingId;
            }

            id = ResourceIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The RecyclerView under ResourceIds.complaintList becomes the list field.
            id = ResourceIds.complaintList;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The TextView under ResourceIds.labelText becomes timeText.
            id = ResourceIds.labelText;
            TextView time_text = ViewBindings.findChildViewById(rootView, id);
            if (time_text == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout here, after all six lookups have succeeded.
            return new LayoutComplaintCommentBinding((ConstraintLayout) rootView, avatar, content_text,
                    reply_button, divider, list, time_text);
        }
        // For example, if the avatar is found but the content text is not, id still holds
        // ResourceIds.contentText, and that resource name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
