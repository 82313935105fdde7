/*
 * Holds the views of the activity_news_list layout: a LinearLayout root, three image views, a
 * RecyclerView for the news items, and two texts, one of them for an empty state. inflate builds
 * the tree from the layout resource and passes it to bind. bind looks up every view by id, and the
 * binding is created only after all six lookups succeed.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class ActivityNewsListBinding {
    public final LinearLayout rootView;

    public final ImageView back;

    public final TextView emptyList;

    public final ImageView listenNews;

    public final RecyclerView newsList;

    public final ImageView others;

    public final TextView title;

    public ActivityNewsListBinding(LinearLayout rootView, ImageView back, TextView emptyList,
            ImageView listenNews, RecyclerView newsList, ImageView others, TextView title) {
        this.rootView = rootView;
        this.back = back;
        this.emptyList = emptyList;
        this.listenNews = listenNews;
        this.newsList = newsList;
        this.others = others;
        this.title = title;
    }

    /**
     * Returns the view bind received; this is the view that must be shown or attached to display
     * the layout.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityNewsListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityNewsListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the inflated root itself, and adding it to
        // parent afterwards keeps that return value. Passing true to the inflater would return
        // parent and break the LinearLayout cast in bind.
        View root = inflater.inflate(R.layout.activity_news_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityNewsListBinding bind(View rootView) {
        // Leaves the block at the first missing view, whose id is then reported.
        int id;
        missingId:
        {
            id = R.id.back;
            ImageView back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.emptyList;
            TextView emptyList = rootView.findViewById(id);
            if (emptyList == null) {
                break missingId;
            }

            id = R.id.listenNews;
            ImageView listenNews = rootView.findViewById(id);
            if (listenNews == null) {
                break missingId;
            }

            // If the layout had no newsList, this lookup returns null and the block is left here.
            // The exception message then names newsList, and others and title are never looked up.
            id = R.id.newsList;
            RecyclerView newsList = rootView.findViewById(id);
            if (newsList == null) {
                break missingId;
            }

            id = R.id.others;
            ImageView others = rootView.findViewById(id);
            if (others == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            return new ActivityNewsListBinding((LinearLayout) rootView, back, emptyList, listenNews,
                    newsList, others, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
