/*
 * Gives typed access to the views of the dialog_recycler_view layout: a list, a rotating loading
 * view, a toolbar and four text views under a LinearLayout root. There are no inflate methods
 * here, so the caller inflates the layout itself and passes its root to bind. bind looks up the
 * seven children in a fixed order and builds the binding only when all are present; otherwise it
 * throws naming the first one missing.
 */
package net.evnotec.tools.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.read.ui.widget.anima.RotateLoading;
import net.evnotec.tools.read.ui.widget.text.AccentTextView;

import resources.ResourceIds;

/** A view binding for the {@code dialog_recycler_view} layout. */
public final class DialogRecyclerViewBinding implements ViewBinding {
    /**
     * Comes from casting the root passed to bind, so that root must be a LinearLayout.
     */
    public final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final RotateLoading loadingView;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final AccentTextView accentText1;
    public final TextView subtitleText;
    public final AccentTextView accentText2;

    /**
     * Stores each view without checking for null; only views obtained through bind are known to be
     * present.
     */
    public DialogRecyclerViewBinding(LinearLayout rootView, RecyclerView recyclerView, RotateLoading loadingView, Toolbar toolbar,
            TextView titleText, AccentTextView accentText1, TextView subtitleText, AccentTextView accentText2) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.accentText1 = accentText1;
        this.subtitleText = subtitleText;
        this.accentText2 = accentText2;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Binds views from the given root view. */
    public static DialogRecyclerViewBinding bind(View rootView) {
        int id;
        // id is updated before every lookup so that, on a break out of this block, it holds the ID
        // that was not found. If the toolbar is missing, the message names
        // dialog_recycler_toolbar, and the four text views after it are never searched.
        missingId: {
            id = ResourceIds.dialog_recycler_view;
            final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;
            id = ResourceIds.dialog_recycler_loading;
            final RotateLoading loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) break missingId;
            id = ResourceIds.dialog_recycler_toolbar;
            final Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = ResourceIds.dialog_recycler_title_text;
            final TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;
            id = ResourceIds.dialog_recycler_accent_text1;
            final AccentTextView accentText1 = ViewBindings.findChildViewById(rootView, id);
            if (accentText1 == null) break missingId;
            id = ResourceIds.dialog_recycler_subtitle_text;
            final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) break missingId;
            id = ResourceIds.dialog_recycler_accent_text2;
            final AccentTextView accentText2 = ViewBindings.findChildViewById(rootView, id);
            if (accentText2 == null) break missingId;
            return new DialogRecyclerViewBinding((LinearLayout) rootView, recyclerView, loadingView, toolbar, titleText, accentText1, subtitleText, accentText2);
        }
        // Turns the numeric ID into its resource name so the exception message identifies the view
        // rather than giving a bare number.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
