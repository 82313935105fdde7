package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

/** A view binding for the {@code dialog_remove_book_options} layout. */
public final class DialogRemoveBookOptionsBinding implements ViewBinding {
    /**
     * Both fields are final; checkBox is never null once bind returns.
     */
    public final LinearLayout rootView;
    public final CheckBox checkBox;

    public DialogRemoveBookOptionsBinding(LinearLayout rootView, CheckBox checkBox) {
        this.rootView = rootView;
        this.checkBox = checkBox;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Binds and inflates a new view hierarchy for the given inflater. */
    public static DialogRemoveBookOptionsBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /** Binds and inflates a new view hierarchy for the given inflater and parent. */
    public static DialogRemoveBookOptionsBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated without attaching it so the same path serves both attach choices;
        // attaching happens below.
        final View root = inflater.inflate(LayoutIds.dialog_remove_book_options, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds views from the given root view. */
    public static DialogRemoveBookOptionsBinding bind(View rootView) {
        int id;
        missingId: {
            // The single required view; if it is absent, bind throws instead of returning.
            id = ResourceIds.remove_book_check_box;
            final CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) break missingId;
            // The cast assumes the layout root is a LinearLayout.
            return new DialogRemoveBookOptionsBinding((LinearLayout) rootView, checkBox);
        }
        // A failed lookup falls through to here, where the id is turned into its resource name for
        // the exception message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
