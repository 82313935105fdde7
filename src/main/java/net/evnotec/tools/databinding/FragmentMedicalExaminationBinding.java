/*
 * Gives typed access to the views of a layout with a LinearLayout root. inflate builds the tree
 * from LayoutIds.fragmentMedicalExamination and passes its root to bind. bind requires six
 * descendants (four TextViews, a CardView and a RecyclerView) and constructs the binding from
 * them. The binding holds only final references.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

public final class FragmentMedicalExaminationBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final TextView textView;

    public final TextView secondTextView;

    public final CardView cardView;

    public final RecyclerView recyclerView;

    public final TextView thirdTextView;

    public final TextView fourthTextView;

    /**
     * Assigns the views without checks; only bind guarantees they are non-null.
     */
    public FragmentMedicalExaminationBinding(LinearLayout rootView, TextView textView,
        TextView secondTextView, CardView cardView, RecyclerView recyclerView,
        TextView thirdTextView, TextView fourthTextView) {
        this.rootView = rootView;
        this.textView = textView;
        this.secondTextView = secondTextView;
        this.cardView = cardView;
        this.recyclerView = recyclerView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMedicalExaminationBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, the parent only supplies layout params. Attaching happens
        // below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.fragmentMedicalExamination, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMedicalExaminationBinding bind(View rootView) {
        // Each required child is looked up in turn; a missing one ends in an exception naming its id.
        int id;
        // Lookups run in a fixed order, and the first null one breaks out with id unchanged, so
        // the error names that view alone. For example, if medicalText is found but
        // medicalSecondText is not, medicalCard and later ids are never searched.
        missingId: {
            id = ResourceIds.medicalText;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = ResourceIds.medicalSecondText;
            TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondTextView == null) {
                break missingId;
            }

            id = ResourceIds.medicalCard;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            // commonList is also looked up by the follows-topic binding; the search is limited to
            // views under rootView.
            id = ResourceIds.commonList;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.medicalThirdText;
            TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
            if (thirdTextView == null) {
                break missingId;
            }

            id = ResourceIds.medicalFourthText;
            TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
            if (fourthTextView == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayout and throws
            // ClassCastException otherwise.
            return new FragmentMedicalExaminationBinding((LinearLayout) rootView, textView,
                secondTextView, cardView, recyclerView, thirdTextView, fourthTextView);
        }
        // getResourceName maps the failed id to its full name. It throws
        // Resources.NotFoundException for an id it does not know.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
