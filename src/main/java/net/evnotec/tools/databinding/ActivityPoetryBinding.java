/*
 * Collects the views of the activity_poetry layout under a CoordinatorLayout root: a
 * ListFloatingActionButton, a search text button, an AppCompatEditText, a RecyclerView and a
 * result text. inflate turns the layout resource into a view tree and passes the root to bind.
 * bind resolves five ids in a fixed order and either returns a fully populated binding or throws
 * for the first id it cannot find.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;
import net.evnotec.tools.view.ListFloatingActionButton;

public final class ActivityPoetryBinding {
    public final CoordinatorLayout rootView;

    /**
     * The lookup for this field casts to ListFloatingActionButton, so the layout must declare that
     * class, or a subclass of it, for the backToTop id.
     */
    public final ListFloatingActionButton backToTop;

    public final TextView buttonSearch;

    public final AppCompatEditText editText;

    public final RecyclerView list;

    public final TextView searchResult;

    public ActivityPoetryBinding(CoordinatorLayout rootView, ListFloatingActionButton backToTop,
            TextView buttonSearch, AppCompatEditText editText, RecyclerView list,
            TextView searchResult) {
        this.rootView = rootView;
        this.backToTop = backToTop;
        this.buttonSearch = buttonSearch;
        this.editText = editText;
        this.list = list;
        this.searchResult = searchResult;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityPoetryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is given but attachToParent is false, the parent only shapes the root's
     * LayoutParams, and the caller decides where to add the view.
     */
    public static ActivityPoetryBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_poetry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPoetryBinding bind(View rootView) {
        // Leaves the block at the first missing view, whose id is then reported.
        int id;
        missingId:
        {
            id = R.id.backToTop;
            ListFloatingActionButton backToTop = rootView.findViewById(id);
            if (backToTop == null) {
                break missingId;
            }

            id = R.id.buttonSearch;
            TextView buttonSearch = rootView.findViewById(id);
            if (buttonSearch == null) {
                break missingId;
            }

            id = R.id.editText;
            AppCompatEditText editText = rootView.findViewById(id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.searchResult;
            TextView searchResult = rootView.findViewById(id);
            if (searchResult == null) {
                break missingId;
            }

            // Every local here is non-null, because each null lookup left the block before this
            // point.
            return new ActivityPoetryBinding((CoordinatorLayout) rootView, backToTop, buttonSearch,
                    editText, list, searchResult);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
