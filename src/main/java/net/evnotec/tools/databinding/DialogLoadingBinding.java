/*
 * Gives typed access to the views of the dialog_loading layout: a close button, a message text and
 * a loading view under a FrameLayout root. inflate delegates to inflateWithParent, which inflates
 * LayoutIds.dialog_loading and passes the root to bind. bind can also take a root inflated
 * elsewhere. bind returns a binding only when all three children are found; otherwise it throws
 * naming the first missing ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.loading.EvnotecLoadingView;

import resources.LayoutIds;
import resources.ResourceIds;

/** A view binding for the {@code dialog_loading} layout. */
public final class DialogLoadingBinding implements ViewBinding {
    /**
     * Must be a FrameLayout, because bind casts the root to this type and a root of any other
     * class fails there with a ClassCastException.
     */
    public final FrameLayout rootView;
    public final ImageButton closeButton;
    public final TextView messageText;
    public final EvnotecLoadingView loadingView;

    public DialogLoadingBinding(FrameLayout rootView, ImageButton closeButton, TextView messageText, EvnotecLoadingView loadingView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.messageText = messageText;
        this.loadingView = loadingView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /** Binds and inflates a new view hierarchy for the given inflater. */
    public static DialogLoadingBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /** Binds and inflates a new view hierarchy for the given inflater and parent. */
    public static DialogLoadingBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Giving the parent lets the inflater build layout params for the root, while false keeps
        // the return value the inflated root rather than the parent.
        final View root = inflater.inflate(LayoutIds.dialog_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds views from the given root view. */
    public static DialogLoadingBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it on the view that was not found; with
        // the button found but no message text, it holds dialog_loading_message_text.
        missingId: {
            id = ResourceIds.dialog_loading_close_button;
            final ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) break missingId;
            id = ResourceIds.dialog_loading_message_text;
            final TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) break missingId;
            id = ResourceIds.dialog_loading_view;
            final EvnotecLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) break missingId;
            return new DialogLoadingBinding((FrameLayout) rootView, closeButton, messageText, loadingView);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
