/*
 * Gives typed access to the dialog_set_search_text layout: a search edit text, a result
 * RecyclerView and a confirm button under a LinearLayout root. inflate and inflateWithParent both
 * inflate LayoutIds.dialog_set_search_text and hand the root to bind. bind fetches the three
 * children and returns a binding only if all are found.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

/** A view binding for the {@code dialog_set_search_text} layout. */
public final class DialogSetSearchTextBinding implements ViewBinding {
    /**
     * Comes from the root passed to bind after a cast, so that root must be a LinearLayout or bind
     * fails with a ClassCastException.
     */
    public final LinearLayout rootView;
    public final AppCompatEditText searchEditText;
    public final RecyclerView resultList;
    public final Button confirmButton;

    public DialogSetSearchTextBinding(LinearLayout rootView, AppCompatEditText searchEditText, RecyclerView resultList, Button confirmButton) {
        this.rootView = rootView;
        this.searchEditText = searchEditText;
        this.resultList = resultList;
        this.confirmButton = confirmButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Binds and inflates a new view hierarchy for the given inflater. */
    public static DialogSetSearchTextBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /** Binds and inflates a new view hierarchy for the given inflater and parent. */
    public static DialogSetSearchTextBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here and attaching below keeps the return value the inflated root, while
        // the parent still supplies its layout params.
        final View root = inflater.inflate(LayoutIds.dialog_set_search_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds views from the given root view. */
    public static DialogSetSearchTextBinding bind(View rootView) {
        int id;
        // A null lookup breaks to the code after this block with id still set to that view's ID;
        // for example, a missing result list gives a message naming search_text_result_list.
        missingId: {
            id = ResourceIds.search_text_edit_text;
            final AppCompatEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
            if (searchEditText == null) break missingId;
            id = ResourceIds.search_text_result_list;
            final RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
            if (resultList == null) break missingId;
            id = ResourceIds.search_text_confirm_button;
            final Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) break missingId;
            return new DialogSetSearchTextBinding((LinearLayout) rootView, searchEditText, resultList, confirmButton);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
