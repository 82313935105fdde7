/*
 * Binds the activity_smart_search layout under a CoordinatorLayout root. It holds a file
 * RecyclerView, an AppCompatEditText, two FrameLayout containers each paired with a TextView, and
 * two further texts. The inflate overloads create the tree and defer to bind. bind resolves eight
 * ids in order, returning the binding only once every view is found and otherwise throwing with
 * the resource name of the first missing id.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class ActivitySmartSearchBinding {
    public final CoordinatorLayout rootView;

    public final TextView backUp;

    /**
     * buttonFilterBy and buttonSortBy are FrameLayouts, separate views from the filterBy and
     * sortBy TextViews. Each of the four is looked up under its own id.
     */
    public final FrameLayout buttonFilterBy;

    /**
     * Despite its name, buttonSearch is typed as AppCompatEditText, matching the cast that bind
     * applies to the buttonSearch id.
     */
    public final AppCompatEditText buttonSearch;

    public final FrameLayout buttonSortBy;

    public final RecyclerView fileList;

    public final TextView filterBy;

    public final TextView noFiles;

    public final TextView sortBy;

    public ActivitySmartSearchBinding(CoordinatorLayout rootView, TextView backUp,
            FrameLayout buttonFilterBy, AppCompatEditText buttonSearch, FrameLayout buttonSortBy,
            RecyclerView fileList, TextView filterBy, TextView noFiles, TextView sortBy) {
        this.rootView = rootView;
        this.backUp = backUp;
        this.buttonFilterBy = buttonFilterBy;
        this.buttonSearch = buttonSearch;
        this.buttonSortBy = buttonSortBy;
        this.fileList = fileList;
        this.filterBy = filterBy;
        this.noFiles = noFiles;
        this.sortBy = sortBy;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivitySmartSearchBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the inflated root gets no LayoutParams from its XML layout_
        // attributes and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static ActivitySmartSearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_smart_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySmartSearchBinding bind(View rootView) {
        // Leaves the block at the first missing view, whose id is then reported.
        int id;
        missingId:
        {
            // The resource id back_up is exposed as backUp. It is the first id checked, so its
            // absence is reported even if later views are missing too.
            id = R.id.back_up;
            TextView backUp = rootView.findViewById(id);
            if (backUp == null) {
                break missingId;
            }

            id = R.id.buttonFilterBy;
            FrameLayout buttonFilterBy = rootView.findViewById(id);
            if (buttonFilterBy == null) {
                break missingId;
            }

            id = R.id.buttonSearch;
            AppCompatEditText buttonSearch = rootView.findViewById(id);
            if (buttonSearch == null) {
                break missingId;
            }

            id = R.id.buttonSortBy;
            FrameLayout buttonSortBy = rootView.findViewById(id);
            if (buttonSortBy == null) {
                break missingId;
            }

            id = R.id.fileList;
            RecyclerView fileList = rootView.findViewById(id);
            if (fileList == null) {
                break missingId;
            }

            id = R.id.filterBy;
            TextView filterBy = rootView.findViewById(id);
            if (filterBy == null) {
                break missingId;
            }

            id = R.id.noFiles;
            TextView noFiles = rootView.findViewById(id);
            if (noFiles == null) {
                break missingId;
            }

            id = R.id.sortBy;
            TextView sortBy = rootView.findViewById(id);
            if (sortBy == null) {
                break missingId;
            }

            // Reaching this line means all eight lookups returned non-null views. Only the cast of
            // rootView to CoordinatorLayout can still fail, with ClassCastException.
            return new ActivitySmartSearchBinding((CoordinatorLayout) rootView, backUp,
                    buttonFilterBy, buttonSearch, buttonSortBy, fileList, filterBy, noFiles, sortBy);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
