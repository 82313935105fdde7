/*
 * Holds typed references to the views of one LayoutIds.layoutBookTtsSettingNew tree. inflate
 * builds the tree and hands it to bind. bind casts the root to ConstraintLayout, then looks up
 * seven children in a fixed order. The first lookup that returns null stops the process, and a
 * NullPointerException with that view's resource name is thrown. The root object serves as both
 * rootLayout and contentLayout, and titleView is read from ResourceIds.headerText rather than an
 * id of its own name.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class LayoutBookTtsSettingNewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AccessibilityTextButton actionButton;

    /**
     * bind stores the root itself here, so this field and rootLayout point to the same
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final SwitchCompat switchView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView titleView;

    /**
     * rootLayout and contentLayout share a type, so the compiler accepts either order; bind passes
     * the same object for both. The rest follow the lookup order in bind.
     */
    public LayoutBookTtsSettingNewBinding(@NonNull ConstraintLayout rootLayout,
                                          @NonNull ConstraintLayout contentLayout,
                                          @NonNull AccessibilityTextButton actionButton,
                                          @NonNull View divider,
                                          @NonNull RecyclerView list,
                                          @NonNull TextView titleView,
                                          @NonNull SeekBar seekBar,
                                          @NonNull SwitchCompat switchView,
                                          @NonNull TabLayout tabLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
        this.divider = divider;
        this.list = list;
        this.titleView = titleView;
        this.seekBar = seekBar;
        this.switchView = switchView;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root ConstraintLayout, the same object as contentLayout.
        return rootLayout;
    }

    @NonNull
    public static LayoutBookTtsSettingNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, without layout params from any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBookTtsSettingNewBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // The parent is used only to build suitable layout params, since attachToRoot is false;
        // the flag below decides attaching.
        View root = inflater.inflate(LayoutIds.layoutBookTtsSettingNew, parent, false);
        // A true attachToParent with a null parent causes addView to throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups follow attaching, so a missing view throws after the root has joined parent.
        return bind(root);
    }

    @NonNull
    public static LayoutBookTtsSettingNewBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a break reports the view that was missing.
        int id;
        // Breaking out of this block skips the return and reaches the exception code below.
        missingId:
        {
            // The cast comes before any lookup, so a root of another type throws
            // ClassCastException without the missing-view message.
            ConstraintLayout content_layout = (ConstraintLayout) rootView;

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

            // The view under ResourceIds.headerText becomes titleView and must be a TextView, or
            // the implicit cast throws.
            id = ResourceIds.headerText;
            TextView title_view = ViewBindings.findChildViewById(rootView, id);
            if (title_view == null) {
                break missingId;
            }

            id = ResourceIds.seekBar;
            // This is the framework SeekBar; any subclass under this id also satisfies the cast.
            SeekBar seek_bar = ViewBindings.findChildViewById(rootView, id);
            if (seek_bar == null) {
                break missingId;
            }

            id = ResourceIds.switchView;
            SwitchCompat switch_view = ViewBindings.findChildViewById(rootView, id);
            if (switch_view == null) {
                break missingId;
            }

            // TabLayout comes from the Material Components library; the view under this id must be
            // one for the cast to succeed.
            id = ResourceIds.tabLayout;
            TabLayout tab_layout = ViewBindings.findChildViewById(rootView, id);
            if (tab_layout == null) {
                break missingId;
            }

            // content_layout fills both the root and the content layout parameters.
            return new LayoutBookTtsSettingNewBinding(content_layout, content_layout, action_button,
                    divider, list, title_view, seek_bar, switch_view, tab_layout);
        }
        // For example, if every view up to the seek bar is found but the switch is not, id still
        // holds ResourceIds.switchView, and that resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
