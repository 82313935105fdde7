/*
 * Gives typed access to the views of the activity_login layout, whose root is a LinearLayout:
 * three text buttons, two AppCompatEditText fields and a text label. The inflate methods inflate
 * the layout and pass its root to bind. bind resolves each child by id in a fixed order. The
 * result is either a binding whose six view fields and root are all non-null, or a
 * NullPointerException naming the first id that was not found.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import net.evnotec.tools.R;

public final class ActivityLoginBinding {
    public final LinearLayout rootView;

    public final TextView buttonForgetPassword;

    public final TextView buttonLogin;

    public final TextView buttonRegister;

    public final AppCompatEditText editPassword;

    public final AppCompatEditText editPhone;

    public final TextView loginBy;

    public ActivityLoginBinding(LinearLayout rootView, TextView buttonForgetPassword,
            TextView buttonLogin, TextView buttonRegister, AppCompatEditText editPassword,
            AppCompatEditText editPhone, TextView loginBy) {
        this.rootView = rootView;
        this.buttonForgetPassword = buttonForgetPassword;
        this.buttonLogin = buttonLogin;
        this.buttonRegister = buttonRegister;
        this.editPassword = editPassword;
        this.editPhone = editPhone;
        this.loginBy = loginBy;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // parent is used only to build LayoutParams for the root. The view is added separately so
        // that root stays the layout itself and can be cast in bind.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoginBinding bind(View rootView) {
        // Leaves the block at the first missing view, whose id is then reported.
        int id;
        missingId:
        {
            id = R.id.buttonForgetPassword;
            // findViewById is generic, so assigning its result to TextView inserts a cast. A view
            // with this id but an unrelated type throws ClassCastException instead of taking the
            // missing-view path.
            TextView buttonForgetPassword = rootView.findViewById(id);
            if (buttonForgetPassword == null) {
                break missingId;
            }
            id = R.id.buttonLogin;
            TextView buttonLogin = rootView.findViewById(id);
            if (buttonLogin == null) {
                break missingId;
            }
            id = R.id.buttonRegister;
            TextView buttonRegister = rootView.findViewById(id);
            if (buttonRegister == null) {
                break missingId;
            }
            id = R.id.editPassword;
            AppCompatEditText editPassword = rootView.findViewById(id);
            if (editPassword == null) {
                break missingId;
            }
            id = R.id.editPhone;
            AppCompatEditText editPhone = rootView.findViewById(id);
            if (editPhone == null) {
                break missingId;
            }
            id = R.id.loginBy;
            TextView loginBy = rootView.findViewById(id);
            if (loginBy == null) {
                break missingId;
            }
            return new ActivityLoginBinding((LinearLayout) rootView, buttonForgetPassword,
                    buttonLogin, buttonRegister, editPassword, editPhone, loginBy);
        }
        // getResourceName yields the full package:type/entry name. A missing buttonLogin is
        // therefore reported with buttonLogin as the entry name after that prefix, not as a raw
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
