/*
 * Gives typed access to a layout's three accent text views, an edit text and a toolbar. Only bind
 * is provided: the caller inflates the layout and passes its root. bind finds the five children by
 * id in order, throws at the first one missing with its resource name, and otherwise stores all of
 * them with the cast root in final fields.
 */
package net.evnotec.tools.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.read.ui.widget.text.AccentTextView;

import resources.ResourceIds;

public final class DialogBookGroupEditBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final AccentTextView firstTextView;
    @NonNull
    public final AccentTextView secondTextView;
    @NonNull
    public final AccentTextView thirdTextView;
    @NonNull
    public final AppCompatEditText editText;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Stores the six views unchecked; bind is what ensures none of them is null.
     */
    public DialogBookGroupEditBinding(@NonNull LinearLayout rootLayout,
                                      @NonNull AccentTextView firstTextView, @NonNull AccentTextView secondTextView,
                                      @NonNull AccentTextView thirdTextView, @NonNull AppCompatEditText editText,
                                      @NonNull Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.editText = editText;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * No inflate method exists here, so the view passed in must already be an inflated root whose
     * descendants carry these ids.
     */
    @NonNull
    public static DialogBookGroupEditBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so a break reports the missing view.
        int id;
        // Each failed lookup breaks out with id still set. For example, a missing editText skips
        // the toolbar search, and the message reports editText's id.
        missingId: {
            id = ResourceIds.firstTextView;
            AccentTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
            if (firstTextView == null) {
                break missingId;
            }

            id = ResourceIds.secondTextView;
            AccentTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondTextView == null) {
                break missingId;
            }

            id = ResourceIds.thirdTextView;
            AccentTextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
            if (thirdTextView == null) {
                break missingId;
            }

            id = ResourceIds.editText;
            AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            // Typed as the AppCompat Toolbar, so a view of another class under this id throws
            // ClassCastException at this assignment.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all five lookups, so a different root
            // type fails here with ClassCastException.
            return new DialogBookGroupEditBinding((LinearLayout) rootView, firstTextView,
                    secondTextView, thirdTextView, editText, toolbar);
        }
        // Turns the id of the first missing view into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
