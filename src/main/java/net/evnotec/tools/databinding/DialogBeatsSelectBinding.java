/*
 * Gives typed access to a layout holding a title, a seek bar, a confirm button and a group of five
 * radio buttons. inflate builds the layout from its resource and passes the root to bind. bind
 * finds the nine children by id in a fixed order and stops at the first one that is absent. A full
 * set is stored by the constructor in final fields; any miss throws with the missing id's resource
 * name, so a binding never exists with only some of its views.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class DialogBeatsSelectBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Found in bind under the beatsTitleText id.
     */
    @NonNull
    public final TextView titleText;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final AccessibilityTextButton confirmButton;
    @NonNull
    public final RadioButton radioButtonFirst;
    @NonNull
    public final RadioButton radioButtonSecond;
    @NonNull
    public final RadioButton radioButtonThird;
    @NonNull
    public final RadioButton radioButtonFourth;
    @NonNull
    public final RadioButton radioButtonFifth;
    /**
     * Looked up last, after its five buttons, and held as a separate field. The binding adds no
     * link between the group and the buttons beyond what the layout itself has.
     */
    @NonNull
    public final RadioGroup radioGroup;

    /**
     * Stores the ten views as given with no checks; bind is what makes sure none of them is null.
     */
    public DialogBeatsSelectBinding(@NonNull LinearLayout rootLayout, @NonNull TextView titleText,
                                    @NonNull SeekBar seekBar, @NonNull AccessibilityTextButton confirmButton,
                                    @NonNull RadioButton radioButtonFirst, @NonNull RadioButton radioButtonSecond,
                                    @NonNull RadioButton radioButtonThird, @NonNull RadioButton radioButtonFourth,
                                    @NonNull RadioButton radioButtonFifth, @NonNull RadioGroup radioGroup) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.seekBar = seekBar;
        this.confirmButton = confirmButton;
        this.radioButtonFirst = radioButtonFirst;
        this.radioButtonSecond = radioButtonSecond;
        this.radioButtonThird = radioButtonThird;
        this.radioButtonFourth = radioButtonFourth;
        this.radioButtonFifth = radioButtonFifth;
        this.radioGroup = radioGroup;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates without a parent and without attaching, so the caller places the returned root.
     */
    @NonNull
    public static DialogBeatsSelectBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told never to attach, and attaching is done here by addView, so bind always
     * receives the layout root. With attachToParent true and a null parent, addView throws
     * NullPointerException.
     */
    @NonNull
    public static DialogBeatsSelectBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(ResourceIds2.dialogBeatsSelect, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return DialogBeatsSelectBinding.bind(root);
    }

    @NonNull
    public static DialogBeatsSelectBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so a break reports the missing view.
        int id;
        // A break from any lookup skips the constructor and lands on the throw, with id naming the
        // view not found. For example, with seekBar present and confirmButton absent, the message
        // reports confirmButton's id, and the radio buttons are never searched.
        missingId: {
            id = ResourceIds.beatsTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = ResourceIds.confirmButton;
            AccessibilityTextButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            // Each of the five radio buttons is required by its own id, so one absent button fails
            // the whole bind even if the group is present.
            id = ResourceIds.radioButtonFirst;
            RadioButton radioButtonFirst = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonFirst == null) {
                break missingId;
            }

            id = ResourceIds.radioButtonSecond;
            RadioButton radioButtonSecond = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonSecond == null) {
                break missingId;
            }

            id = ResourceIds.radioButtonThird;
            RadioButton radioButtonThird = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonThird == null) {
                break missingId;
            }

            id = ResourceIds.radioButtonFourth;
            RadioButton radioButtonFourth = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonFourth == null) {
                break missingId;
            }

            id = ResourceIds.radioButtonFifth;
            RadioButton radioButtonFifth = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonFifth == null) {
                break missingId;
            }

            id = ResourceIds.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, so a root of another type passes every
            // lookup and then throws ClassCastException.
            return new DialogBeatsSelectBinding((LinearLayout) rootView, titleText, seekBar,
                    confirmButton, radioButtonFirst, radioButtonSecond, radioButtonThird,
                    radioButtonFourth, radioButtonFifth, radioGroup);
        }
        // Resolves the int id left by the break to its resource name, so the message says which
        // view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
