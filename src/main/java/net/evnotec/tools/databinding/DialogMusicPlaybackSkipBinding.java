/*
 * Gives typed access to the views of the dialog_music_playback_skip layout: two buttons, two
 * sliders and eight text labels under a LinearLayout root. inflate delegates to inflateWithParent,
 * which inflates LayoutIds.dialog_music_playback_skip and hands the root to bind. bind can also
 * take a root inflated elsewhere. bind looks up all twelve children in a fixed order and returns a
 * binding only when every lookup succeeds. The first lookup that fails ends the search and becomes
 * an exception naming that view's resource ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import net.evnotec.tools.ui.weight.AccessibilitySlider;

import resources.LayoutIds;
import resources.ResourceIds;

/** A view binding for the {@code dialog_music_playback_skip} layout. */
public final class DialogMusicPlaybackSkipBinding implements ViewBinding {
    /**
     * Holds the root given to bind after a cast to LinearLayout, so a root of another class fails
     * with a ClassCastException before any binding exists.
     */
    public final LinearLayout rootView;
    public final MaterialButton firstButton;
    public final MaterialButton secondButton;
    public final AccessibilitySlider firstSlider;
    public final AccessibilitySlider secondSlider;
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    public final TextView label6;
    public final TextView label7;
    public final TextView label8;

    /**
     * Arguments are stored as given and not checked for null, so a direct caller must pass them in
     * field order; bind passes them matched by name.
     */
    public DialogMusicPlaybackSkipBinding(LinearLayout rootView, MaterialButton firstButton, MaterialButton secondButton, AccessibilitySlider firstSlider,
            AccessibilitySlider secondSlider, TextView label1, TextView label2, TextView label3,
            TextView label4, TextView label5, TextView label6, TextView label7, TextView label8) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstSlider = firstSlider;
        this.secondSlider = secondSlider;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Binds and inflates a new view hierarchy for the given inflater. */
    public static DialogMusicPlaybackSkipBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the root is never attached and no parent is available
        // to build its layout params.
        return inflateWithParent(inflater, null, false);
    }

    /** Binds and inflates a new view hierarchy for the given inflater and parent. */
    public static DialogMusicPlaybackSkipBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with false returns the root itself. It is then attached by
        // hand, which needs a non-null parent whenever attachToParent is true.
        final View root = inflater.inflate(LayoutIds.dialog_music_playback_skip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds views from the given root view. */
    public static DialogMusicPlaybackSkipBinding bind(View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error code below it. id is
        // set before each lookup, so at the jump it names the missing view: for example,
        // music_skip_label3 when labels 1 and 2 exist but label 3 does not.
        missingId: {
            id = ResourceIds.music_skip_first_button;
            final MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) break missingId;
            id = ResourceIds.music_skip_second_button;
            final MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) break missingId;
            id = ResourceIds.music_skip_first_slider;
            final AccessibilitySlider firstSlider = ViewBindings.findChildViewById(rootView, id);
            if (firstSlider == null) break missingId;
            id = ResourceIds.music_skip_second_slider;
            final AccessibilitySlider secondSlider = ViewBindings.findChildViewById(rootView, id);
            if (secondSlider == null) break missingId;
            id = ResourceIds.music_skip_label1;
            final TextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) break missingId;
            id = ResourceIds.music_skip_label2;
            final TextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) break missingId;
            id = ResourceIds.music_skip_label3;
            final TextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) break missingId;
            id = ResourceIds.music_skip_label4;
            final TextView label4 = ViewBindings.findChildViewById(rootView, id);
            if (label4 == null) break missingId;
            id = ResourceIds.music_skip_label5;
            final TextView label5 = ViewBindings.findChildViewById(rootView, id);
            if (label5 == null) break missingId;
            id = ResourceIds.music_skip_label6;
            final TextView label6 = ViewBindings.findChildViewById(rootView, id);
            if (label6 == null) break missingId;
            id = ResourceIds.music_skip_label7;
            final TextView label7 = ViewBindings.findChildViewById(rootView, id);
            if (label7 == null) break missingId;
            id = ResourceIds.music_skip_label8;
            final TextView label8 = ViewBindings.findChildViewById(rootView, id);
            if (label8 == null) break missingId;
            // Reached only after all twelve lookups returned non-null views, so every field of the
            // new binding is set.
            return new DialogMusicPlaybackSkipBinding((LinearLayout) rootView, firstButton, secondButton, firstSlider, secondSlider, label1, label2, label3, label4, label5, label6, label7, label8);
        }
        // getResourceName turns the numeric ID into its resource name for the message. Views after
        // the missing one are never looked up, so each call reports one missing ID at most.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
