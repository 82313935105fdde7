/*
 * Wraps the activity_news_content layout. Its LinearLayout root contains a RecyclerView list, a
 * LinearLayout used as the empty state, a WebView with a loading text, and three image views. The
 * two inflate methods differ only in whether a parent supplies LayoutParams and receives the view;
 * both end in bind. bind checks seven ids in order and either returns a binding with every field
 * set or throws, naming the first id it could not find.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class ActivityNewsContentBinding {
    public final LinearLayout rootView;

    public final ImageView back;

    public final RecyclerView contentList;

    /**
     * Here emptyList is a LinearLayout, while the news list binding looks up the same id name as a
     * TextView. Each binding class casts to the type its own layout declares.
     */
    public final LinearLayout emptyList;

    public final ImageView listenNews;

    public final TextView loadingWebView;

    public final ImageView moreActions;

    public final WebView webView;

    public ActivityNewsContentBinding(LinearLayout rootView, ImageView back,
            RecyclerView contentList, LinearLayout emptyList, ImageView listenNews,
            TextView loadingWebView, ImageView moreActions, WebView webView) {
        this.rootView = rootView;
        this.back = back;
        this.contentList = contentList;
        this.emptyList = emptyList;
        this.listenNews = listenNews;
        this.loadingWebView = loadingWebView;
        this.moreActions = moreActions;
        this.webView = webView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityNewsContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because addView is called on it
     * directly.
     */
    public static ActivityNewsContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_news_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityNewsContentBinding bind(View rootView) {
        // Leaves the block at the first missing view, whose id is then reported.
        int id;
        missingId:
        {
            id = R.id.back;
            ImageView back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.contentList;
            RecyclerView contentList = rootView.findViewById(id);
            if (contentList == null) {
                break missingId;
            }

            id = R.id.emptyList;
            LinearLayout emptyList = rootView.findViewById(id);
            if (emptyList == null) {
                break missingId;
            }

            id = R.id.listenNews;
            ImageView listenNews = rootView.findViewById(id);
            if (listenNews == null) {
                break missingId;
            }

            id = R.id.loadingWebView;
            TextView loadingWebView = rootView.findViewById(id);
            if (loadingWebView == null) {
                break missingId;
            }

            id = R.id.moreActions;
            ImageView moreActions = rootView.findViewById(id);
            if (moreActions == null) {
                break missingId;
            }

            id = R.id.webView;
            // findViewById searches rootView itself as well as all its descendants, so the WebView
            // may sit at any depth of the tree.
            WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded. The cast of rootView to LinearLayout
            // throws ClassCastException if bind is handed a view of another type.
            return new ActivityNewsContentBinding((LinearLayout) rootView, back, contentList,
                    emptyList, listenNews, loadingWebView, moreActions, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
