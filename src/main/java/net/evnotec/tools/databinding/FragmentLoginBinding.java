/*
 * Gives typed access to the views of the login layout, whose root is a LinearLayout. Either
 * inflate overload creates the tree from LayoutIds.fragmentLogin and passes its root to bind. The
 * one-argument form forwards a null parent and false. bind searches thirteen required descendants
 * in a fixed order and constructs the binding from them. These include two AppCompatEditText
 * fields, a TextInputLayout, a CheckBox and a HorizontalScrollView. The object then exposes only
 * final references and holds no other state.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class FragmentLoginBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final HorizontalScrollView scrollView;

    public final ImageView imageView;

    public final Button button;

    public final CheckBox checkBox;

    public final AppCompatEditText editText;

    public final AppCompatEditText secondEditText;

    public final TextInputLayout inputLayout;

    public final TextView textView;

    public final AccessibilityTextButton actionButton;

    public final ImageView secondImageView;

    public final TextView secondTextView;

    public final TextView thirdTextView;

    public final TextView fourthTextView;

    /**
     * Takes the views as given without any check, so a direct caller may store nulls that bind
     * would have rejected.
     */
    public FragmentLoginBinding(LinearLayout rootView, HorizontalScrollView scrollView,
        ImageView imageView, Button button, CheckBox checkBox, AppCompatEditText editText,
        AppCompatEditText secondEditText, TextInputLayout inputLayout, TextView textView,
        AccessibilityTextButton actionButton, ImageView secondImageView, TextView secondTextView,
        TextView thirdTextView, TextView fourthTextView) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.imageView = imageView;
        this.button = button;
        this.checkBox = checkBox;
        this.editText = editText;
        this.secondEditText = secondEditText;
        this.inputLayout = inputLayout;
        this.textView = textView;
        this.actionButton = actionButton;
        this.secondImageView = secondImageView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no parent to derive layout params from. Because
        // attachToParent is false, the addView step is skipped and the null parent is never
        // dereferenced.
        return inflate(inflater, null, false);
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here. When a parent is given it only supplies layout params, and
        // attaching is left to the branch below.
        View root = inflater.inflate(LayoutIds.fragmentLogin, parent, false);
        if (attachToParent) {
            // If attachToParent is true, the caller must supply a non-null parent, or this call
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLoginBinding bind(View rootView) {
        // Each required child is looked up in turn; a missing one ends in an exception naming its id.
        int id;
        // Each break exits the labeled block past the return, leaving id at the failed lookup;
        // with thirteen steps, only the first missing one is reported. For example, if loginScroll
        // is found but commonImage is not, the message names commonImage and loginButton is never
        // searched.
        missingId: {
            id = ResourceIds.loginScroll;
            HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds.commonImage;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.loginButton;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // loginCheckBox, like commonImage and the two loginShared text ids below, is also
            // searched by another binding in this package. The search is limited to views under
            // rootView, so this layout's own view is returned.
            id = ResourceIds.loginCheckBox;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = ResourceIds.loginEdit;
            AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = ResourceIds.loginSecondEdit;
            AppCompatEditText secondEditText = ViewBindings.findChildViewById(rootView, id);
            if (secondEditText == null) {
                break missingId;
            }

            id = ResourceIds.loginInputLayout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = ResourceIds.loginText;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = ResourceIds.loginActionButton;
            AccessibilityTextButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.loginSecondImage;
            ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
            if (secondImageView == null) {
                break missingId;
            }

            id = ResourceIds.loginSharedText;
            TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondTextView == null) {
                break missingId;
            }

            id = ResourceIds.commonText;
            TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
            if (thirdTextView == null) {
                break missingId;
            }

            id = ResourceIds.loginSharedSecondText;
            TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
            if (fourthTextView == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups returned views. The cast requires a
            // LinearLayout root and throws ClassCastException otherwise.
            return new FragmentLoginBinding((LinearLayout) rootView, scrollView, imageView, button,
                checkBox, editText, secondEditText, inputLayout, textView, actionButton,
                secondImageView, secondTextView, thirdTextView, fourthTextView);
        }
        // getResourceName maps the integer id to its full name for the message. It throws
        // Resources.NotFoundException for an id these resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
