/*
 * Gives typed access to the dialog_save_txt_local layout: a button, a file-name edit text, a
 * TextInputLayout and a text view under a LinearLayout root. inflate delegates to
 * inflateWithParent, which inflates LayoutIds.dialog_save_txt_local and passes the root to bind.
 * bind fetches the four children in order and returns a binding only when each is present;
 * otherwise it throws with the first missing ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

/** A view binding for the {@code dialog_save_txt_local} layout. */
public final class DialogSaveTxtLocalBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Bound from the view whose ID is save_txt_save_button, so the field and the ID do not share a
     * name.
     */
    public final AccessibilityTextButton btnSelectPath;
    public final AppCompatEditText etFileName;
    public final TextInputLayout fileNameLayout;
    /**
     * Bound from the view whose ID is save_txt_title_text.
     */
    public final TextView tvSavePath;

    public DialogSaveTxtLocalBinding(LinearLayout rootView, AccessibilityTextButton btnSelectPath, AppCompatEditText etFileName, TextInputLayout fileNameLayout,
            TextView tvSavePath) {
        this.rootView = rootView;
        this.btnSelectPath = btnSelectPath;
        this.etFileName = etFileName;
        this.fileNameLayout = fileNameLayout;
        this.tvSavePath = tvSavePath;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Binds and inflates a new view hierarchy for the given inflater. */
    public static DialogSaveTxtLocalBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /** Binds and inflates a new view hierarchy for the given inflater and parent. */
    public static DialogSaveTxtLocalBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching gives the root layout params from the
        // parent and still returns the root. The root is then attached only when requested.
        final View root = inflater.inflate(LayoutIds.dialog_save_txt_local, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds views from the given root view. */
    public static DialogSaveTxtLocalBinding bind(View rootView) {
        int id;
        // Each ID is stored in id before its lookup, so a failed lookup breaks out with id naming
        // that view, and the views after it are skipped.
        missingId: {
            id = ResourceIds.save_txt_save_button;
            final AccessibilityTextButton btnSelectPath = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectPath == null) break missingId;
            id = ResourceIds.save_txt_file_name_edit_text;
            final AppCompatEditText etFileName = ViewBindings.findChildViewById(rootView, id);
            if (etFileName == null) break missingId;
            id = ResourceIds.save_txt_file_name_layout;
            final TextInputLayout fileNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (fileNameLayout == null) break missingId;
            id = ResourceIds.save_txt_title_text;
            final TextView tvSavePath = ViewBindings.findChildViewById(rootView, id);
            if (tvSavePath == null) break missingId;
            return new DialogSaveTxtLocalBinding((LinearLayout) rootView, btnSelectPath, etFileName, fileNameLayout, tvSavePath);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
