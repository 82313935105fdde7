/*
 * Holds typed references to the views of one LayoutIds.layoutBookTtsSetting tree. inflate builds
 * the tree and passes it to bind. bind first casts the root to LinearLayout, then looks up seven
 * children in order and throws a NullPointerException naming the first one not found. The same
 * root object fills both rootLayout and contentLayout. Several fields read views whose ids carry
 * other names: message comes from ResourceIds.divider, titleView from ResourceIds.settingTitle and
 * subtitleView from ResourceIds.labelText.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class LayoutBookTtsSettingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AccessibilityTextButton actionButton;

    /**
     * bind stores the root itself here, so contentLayout and rootLayout refer to the same object,
     * and a change made through one is seen through the other.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * Typed as a plain View; it receives the view found under ResourceIds.divider through the
     * constructor's divider parameter.
     */
    @NonNull
    public final View message;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final SwitchCompat switchView;

    @NonNull
    public final TextView titleView;

    /**
     * titleView and subtitleView are both TextView, and rootLayout, contentLayout and footerLayout
     * are all LinearLayout, so a swapped argument still compiles and silently binds the wrong
     * view.
     */
    public LayoutBookTtsSettingBinding(@NonNull LinearLayout rootLayout,
                                       @NonNull LinearLayout contentLayout,
                                       @NonNull AccessibilityTextButton actionButton,
                                       @NonNull View divider,
                                       @NonNull RecyclerView list,
                                       @NonNull TextView titleView,
                                       @NonNull SwitchCompat switchView,
                                       @NonNull TextView subtitleView,
                                       @NonNull LinearLayout footerLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
        // The divider parameter is kept in the message field; the class declares no field named
        // divider.
        this.message = divider;
        this.list = list;
        this.titleView = titleView;
        this.switchView = switchView;
        this.subtitleView = subtitleView;
        this.footerLayout = footerLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root LinearLayout, which is also the object held in contentLayout.
        return rootLayout;
    }

    @NonNull
    public static LayoutBookTtsSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is detached and has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBookTtsSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only shapes the root's layout params here; attaching is left to
        // the flag below.
        View root = inflater.inflate(LayoutIds.layoutBookTtsSetting, parent, false);
        // attachToParent set to true needs a non-null parent, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding follows attaching, so a missing view throws after the root is already in parent.
        return bind(root);
    }

    @NonNull
    public static LayoutBookTtsSettingBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a break reports the view that was missing.
        int id;
        // A break jumps past the return at the end of this block straight to the exception code.
        missingId:
        {
            // This cast runs before any id is set, so a root that is not a LinearLayout throws
            // ClassCastException at once rather than reaching the missing-view message.
            LinearLayout content_layout = (LinearLayout) rootView;

            id = ResourceIds.actionButton;
            AccessibilityTextButton action_button = ViewBindings.findChildViewById(rootView, id);
            if (action_button == null) {
                break missingId;
            }

            id = ResourceIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The view under ResourceIds.settingTitle becomes titleView.
            id = ResourceIds.settingTitle;
            TextView title_view = ViewBindings.findChildViewById(rootView, id);
            if (title_view == null) {
                break missingId;
            }

            id = ResourceIds.switchView;
            SwitchCompat switch_view = ViewBindings.findChildViewById(rootView, id);
            if (switch_view == null) {
                break missingId;
            }

            // The view under ResourceIds.labelText becomes subtitleView; it must be a TextView or
            // the implicit cast throws.
            id = ResourceIds.labelText;
            TextView subtitle_view = ViewBindings.findChildViewById(rootView, id);
            if (subtitle_view == null) {
                break missingId;
            }

            id = ResourceIds.footerLayout;
            LinearLayout footer_layout = ViewBindings.findChildViewById(rootView, id);
            if (footer_layout == null) {
                break missingId;
            }

            // content_layout is passed twice, as both the root and the content layout.
            return new LayoutBookTtsSettingBinding(content_layout, content_layout, action_button,
                    divider, list, title_view, switch_view, subtitle_view, footer_layout);
        }
        // For example, if the action button, divider and list are found but the settingTitle view
        // is not, id still holds ResourceIds.settingTitle, and that resource name appears in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
