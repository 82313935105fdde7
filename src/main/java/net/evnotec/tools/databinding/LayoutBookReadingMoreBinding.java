/*
 * Holds typed references to the views of one LayoutIds.layoutBookReadingMore tree: six
 * AccessibilityTextButtons, three DetailSeekBars and one plain View. inflate builds the tree and
 * calls bind. bind looks up ten children in a fixed order, stops at the first one not found and
 * throws a NullPointerException with that view's resource name. The close field reads the view
 * under ResourceIds.actionButton and onlineOcrEngine reads the one under
 * ResourceIds.readingDivider, so renaming either id in the layout means changing the matching
 * lookup here.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.read.ui.widget.DetailSeekBar;
import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class LayoutBookReadingMoreBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AccessibilityTextButton cancel;

    @NonNull
    public final AccessibilityTextButton close;

    @NonNull
    public final DetailSeekBar textSize;

    @NonNull
    public final AccessibilityTextButton replaceRule;

    /**
     * Typed as a plain View, so callers need a cast for anything beyond View methods.
     */
    @NonNull
    public final View onlineOcrEngine;

    @NonNull
    public final AccessibilityTextButton share;

    @NonNull
    public final DetailSeekBar lineSpacing;

    @NonNull
    public final DetailSeekBar paragraphLength;

    @NonNull
    public final AccessibilityTextButton export;

    @NonNull
    public final AccessibilityTextButton search;

    /**
     * Six parameters share the type AccessibilityTextButton and three share DetailSeekBar, so the
     * compiler cannot catch a reordering. bind passes them in this order: close, text size, line
     * spacing, paragraph length, the plain View, share, export, search, replace rule, cancel.
     */
    public LayoutBookReadingMoreBinding(@NonNull LinearLayout rootLayout,
                                        @NonNull AccessibilityTextButton close,
                                        @NonNull DetailSeekBar textSize,
                                        @NonNull DetailSeekBar lineSpacing,
                                        @NonNull DetailSeekBar paragraphLength,
                                        @NonNull View onlineOcrEngine,
                                        @NonNull AccessibilityTextButton share,
                                        @NonNull AccessibilityTextButton export,
                                        @NonNull AccessibilityTextButton search,
                                        @NonNull AccessibilityTextButton replaceRule,
                                        @NonNull AccessibilityTextButton cancel) {
        this.rootLayout = rootLayout;
        this.close = close;
        this.textSize = textSize;
        this.lineSpacing = lineSpacing;
        this.paragraphLength = paragraphLength;
        this.onlineOcrEngine = onlineOcrEngine;
        this.share = share;
        this.export = export;
        this.search = search;
        this.replaceRule = replaceRule;
        this.cancel = cancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout root that bind cast from the inflated view.
        return rootLayout;
    }

    @NonNull
    public static LayoutBookReadingMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without parent layout params; the caller adds the root to a
        // container later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBookReadingMoreBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the inflater the parent but false for attachToRoot yields layout params for that
        // parent's type, while the attaching decision stays with the flag below.
        View root = inflater.inflate(LayoutIds.layoutBookReadingMore, parent, false);
        // A true attachToParent with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups run after attaching, so a missing view throws while the root is already inside
        // parent.
        return bind(root);
    }

    @NonNull
    public static LayoutBookReadingMoreBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a break reports the view that was missing.
        int id;
        // Any break skips the return at the end of this block and falls through to the error code
        // below it.
        missingId:
        {
            // The button found under ResourceIds.actionButton becomes the close field, through the
            // constructor's second parameter.
            id = ResourceIds.actionButton;
            AccessibilityTextButton font_button = ViewBindings.findChildViewById(rootView, id);
            if (font_button == null) {
                break missingId;
            }

            id = ResourceIds.textSize;
            // The font and spacing seek bars found here, in order, fill the textSize, lineSpacing
            // and paragraphLength fields; the local named paragraph_spacing_seek_bar ends up in
            // paragraphLength.
            DetailSeekBar font_size_seek_bar = ViewBindings.findChildViewById(rootView, id);
            if (font_size_seek_bar == null) {
                break missingId;
            }

            id = ResourceIds.lineSpacing;
            DetailSeekBar line_spacing_seek_bar = ViewBindings.findChildViewById(rootView, id);
            if (line_spacing_seek_bar == null) {
                break missingId;
            }

            id = ResourceIds.paragraphLength;
            DetailSeekBar paragraph_spacing_seek_bar = ViewBindings.findChildViewById(rootView, id);
            if (paragraph_spacing_seek_bar == null) {
                break missingId;
            }

            // The onlineOcrEngine uses ResourceIds.readingDivider, unlike the plain onlineOcrEngine id used by
            // other bindings.
            id = ResourceIds.readingDivider;
            View onlineOcrEngine = ViewBindings.findChildViewById(rootView, id);
            if (onlineOcrEngine == null) {
                break missingId;
            }

            id = ResourceIds.share;
            // The five locals named first through fifth action button fill share, export, search,
            // replaceRule and cancel, in the same order as they are looked up.
            AccessibilityTextButton first_action_button = ViewBindings.findChildViewById(rootView, id);
            if (first_action_button == null) {
                break missingId;
            }

            id = ResourceIds.export;
            AccessibilityTextButton second_action_button = ViewBindings.findChildViewById(rootView, id);
            if (second_action_button == null) {
                break missingId;
            }

            id = ResourceIds.search;
            AccessibilityTextButton third_action_button = ViewBindings.findChildViewById(rootView, id);
            if (third_action_button == null) {
                break missingId;
            }

            id = ResourceIds.replaceRule;
            AccessibilityTextButton fourth_action_button = ViewBindings.findChildViewById(rootView, id);
            if (fourth_action_button == null) {
                break missingId;
            }

            id = ResourceIds.cancel;
            AccessibilityTextButton fifth_action_button = ViewBindings.findChildViewById(rootView, id);
            if (fifth_action_button == null) {
                break missingId;
            }

            // The root is cast to LinearLayout here, after all ten lookups; a root of another type
            // throws ClassCastException rather than the missing-view message.
            return new LayoutBookReadingMoreBinding((LinearLayout) rootView, font_button,
                    font_size_seek_bar, line_spacing_seek_bar, paragraph_spacing_seek_bar, onlineOcrEngine,
                    first_action_button, second_action_button, third_action_button,
                    fourth_action_button, fifth_action_button);
        }
        // For example, if the text size and line spacing bars are found but the paragraph length
        // bar is not, id still holds ResourceIds.paragraphLength, and getResourceName turns it
        // into the name shown in the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
