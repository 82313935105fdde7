/*
 * Holds direct references to the views of the activity_fuli_center layout: a ScrollView root,
 * three text buttons, an explanatory text and an image. Callers either inflate the layout through
 * one of the inflate methods or pass an already inflated view to bind. Both paths end in bind,
 * which looks up every child by id and either returns a fully populated binding or throws, so a
 * binding returned by bind never holds a null view.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import net.evnotec.tools.R;

public final class ActivityFuliCenterBinding {
    public final ScrollView rootView;

    public final TextView buttonReceiveFirstOrder;

    public final TextView buttonReceiveLeTao;

    public final TextView buttonReceiveLogin;

    public final TextView explain;

    public final ImageView letaoAd;

    public ActivityFuliCenterBinding(ScrollView rootView, TextView buttonReceiveFirstOrder,
            TextView buttonReceiveLeTao, TextView buttonReceiveLogin, TextView explain,
            ImageView letaoAd) {
        this.rootView = rootView;
        this.buttonReceiveFirstOrder = buttonReceiveFirstOrder;
        this.buttonReceiveLeTao = buttonReceiveLeTao;
        this.buttonReceiveLogin = buttonReceiveLogin;
        this.explain = explain;
        this.letaoAd = letaoAd;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ActivityFuliCenterBinding inflate(LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes from the XML are not turned into
        // LayoutParams; use the three-argument form when a parent is known.
        return inflate(inflater, null, false);
    }

    public static ActivityFuliCenterBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The view is always inflated detached and attached afterwards, so the value handed to
        // bind is the layout root; with attachToRoot true, LayoutInflater would return the parent
        // instead. parent must be non-null when attachToParent is true, since addView is called on
        // it directly.
        View root = inflater.inflate(R.layout.activity_fuli_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityFuliCenterBinding bind(View rootView) {
        // Leaves the block at the first missing view, whose id is then reported.
        int id;
        missingId:
        {
            id = R.id.buttonReceiveFirstOrder;
            TextView buttonReceiveFirstOrder = rootView.findViewById(id);
            if (buttonReceiveFirstOrder == null) {
                break missingId;
            }
            id = R.id.buttonReceiveLeTao;
            TextView buttonReceiveLeTao = rootView.findViewById(id);
            if (buttonReceiveLeTao == null) {
                break missingId;
            }
            id = R.id.buttonReceiveLogin;
            TextView buttonReceiveLogin = rootView.findViewById(id);
            if (buttonReceiveLogin == null) {
                break missingId;
            }
            id = R.id.explain;
            TextView explain = rootView.findViewById(id);
            if (explain == null) {
                break missingId;
            }
            id = R.id.letaoAd;
            ImageView letaoAd = rootView.findViewById(id);
            if (letaoAd == null) {
                break missingId;
            }
            // rootView is cast to ScrollView here, so passing bind a view of another type fails
            // with ClassCastException rather than with the missing-id exception.
            return new ActivityFuliCenterBinding((ScrollView) rootView, buttonReceiveFirstOrder,
                    buttonReceiveLeTao, buttonReceiveLogin, explain, letaoAd);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
