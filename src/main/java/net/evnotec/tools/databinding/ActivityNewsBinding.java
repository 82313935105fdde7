/*
 * Binds the activity_news layout: a LinearLayout root holding three image views, a ListView of
 * channels and a title text. Either inflate method builds the view tree and hands it to bind. bind
 * finds each required view by id and stops at the first missing one, so code using the fields can
 * rely on them being non-null.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.evnotec.tools.R;

public final class ActivityNewsBinding {
    public final LinearLayout rootView;

    public final ImageView back;

    public final ListView channels;

    public final ImageView others;

    public final ImageView settings;

    public final TextView title;

    public ActivityNewsBinding(LinearLayout rootView, ImageView back, ListView channels,
            ImageView others, ImageView settings, TextView title) {
        this.rootView = rootView;
        this.back = back;
        this.channels = channels;
        this.others = others;
        this.settings = settings;
        this.title = title;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false). Nothing is attached, and the root's layout_
     * attributes are not turned into LayoutParams because there is no parent to generate them.
     */
    public static ActivityNewsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityNewsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_news, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityNewsBinding bind(View rootView) {
        // Leaves the block at the first missing view, whose id is then reported.
        int id;
        // id is assigned before every lookup, so after a break it still holds the id that failed.
        // If back and title are both absent, only back is reported because it is checked first.
        missingId:
        {
            id = R.id.back;
            ImageView back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.channels;
            ListView channels = rootView.findViewById(id);
            if (channels == null) {
                break missingId;
            }

            id = R.id.others;
            ImageView others = rootView.findViewById(id);
            if (others == null) {
                break missingId;
            }

            id = R.id.settings;
            ImageView settings = rootView.findViewById(id);
            if (settings == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            return new ActivityNewsBinding((LinearLayout) rootView, back, channels, others,
                    settings, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
