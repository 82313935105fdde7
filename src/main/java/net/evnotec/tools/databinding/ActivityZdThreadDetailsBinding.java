/*
 * Holds typed references to the views of one inflated screen layout so callers can reach them
 * without repeated lookups. The inflate methods build the view tree from a layout resource and
 * hand its root to bind. bind finds eighteen child views by resource id, one at a time in a fixed
 * order, and stops at the first one that is absent. On success it casts the root to LinearLayout
 * and passes it with the found views to the constructor, which only stores them in final fields.
 * On a miss it throws with the resource name of the missing id, so no binding is ever built with
 * only some views.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.material.appbar.AppBarLayout;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;
import resources.ResourceIds2;

/**
 * Every field is final and set once in the constructor, so a binding keeps the exact view objects
 * it was built with for its whole life.
 */
public final class ActivityZdThreadDetailsBinding implements ViewBinding {
    /**
     * The root itself: bind gets it by casting the view it is given, not by an id lookup, so it is
     * the one field not searched for.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ImageButton imageButton;
    @NonNull
    public final AccessibilityTextButton firstButton;
    @NonNull
    public final PlayerControlView playerView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AccessibilityTextButton secondButton;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final AccessibilityTextButton thirdButton;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final TextView fourthText;
    @NonNull
    public final LinearLayout pageLayout;
    @NonNull
    public final TextView fifthText;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final TextView sixthText;

    public ActivityZdThreadDetailsBinding(@NonNull LinearLayout rootLayout,
                                          @NonNull AppBarLayout appBarLayout, @NonNull ImageView firstImage,
                                          @NonNull ImageView secondImage, @NonNull TextView firstText,
                                          @NonNull ConstraintLayout contentLayout, @NonNull ImageButton imageButton,
                                          @NonNull AccessibilityTextButton firstButton, @NonNull PlayerControlView playerView,
                                          @NonNull RecyclerView recyclerView, @NonNull AccessibilityTextButton secondButton,
                                          @NonNull TextView secondText, @NonNull AccessibilityTextButton thirdButton,
                                          @NonNull TextView thirdText, @NonNull TextView fourthText,
                                          @NonNull LinearLayout pageLayout, @NonNull TextView fifthText,
                                          @NonNull ConstraintLayout footerLayout, @NonNull TextView sixthText) {
        this.rootLayout = rootLayout;
        this.appBarLayout = appBarLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.contentLayout = contentLayout;
        this.imageButton = imageButton;
        this.firstButton = firstButton;
        this.playerView = playerView;
        this.recyclerView = recyclerView;
        this.secondButton = secondButton;
        this.secondText = secondText;
        this.thirdButton = thirdButton;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.pageLayout = pageLayout;
        this.fifthText = fifthText;
        this.footerLayout = footerLayout;
        this.sixthText = sixthText;
    }

    /**
     * Returns the same LinearLayout on every call, the top of the tree that bind searched.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must place the returned root
     * somewhere itself.
     */
    @NonNull
    public static ActivityZdThreadDetailsBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, or addView below throws
     * NullPointerException.
     */
    @NonNull
    public static ActivityZdThreadDetailsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root rather
        // than the parent. Passing parent still lets the inflater build layout params for that
        // root.
        View root = inflater.inflate(ResourceIds2.activityZdThreadDetails, parent,
                false);
        if (attachToParent) {
            // Attaching is done here instead of by the inflater, so the view given to bind below
            // is the layout root in both cases.
            parent.addView(root);
        }
        return ActivityZdThreadDetailsBinding.bind(root);
    }

    /**
     * Looks up each required child in a fixed order. That order decides which id is reported when
     * several views are missing, because only the first miss is ever seen.
     */
    @NonNull
    public static ActivityZdThreadDetailsBinding bind(
            @NonNull View rootView) {
        // id is set before each lookup, so a break reports the missing view.
        int id;
        // A break leaves this labeled block and skips the return, landing on the throw below. The
        // constructor therefore runs only when all eighteen lookups succeed. For example, if
        // firstImage is found but secondImage is null, id still holds ResourceIds.secondImage at
        // the break, and the message names that id.
        missingId: {
            id = ResourceIds.appBarLayout;
            // findChildViewById returns null on a miss. Its generic result is cast to the declared
            // type at this assignment, so a view of another class under this id throws
            // ClassCastException instead of breaking.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = ResourceIds.firstImage;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = ResourceIds.secondImage;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = ResourceIds.firstText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.imageButton;
            ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }

            id = ResourceIds.firstButton;
            AccessibilityTextButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ResourceIds.playerView;
            PlayerControlView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = ResourceIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.secondButton;
            AccessibilityTextButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ResourceIds.secondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ResourceIds.thirdButton;
            AccessibilityTextButton thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = ResourceIds.thirdText;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            // fourthText is found under the titleText id.
            id = ResourceIds.titleText;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            // pageLayout is found under the toolbar id, and whatever view carries that id here
            // must be a LinearLayout.
            id = ResourceIds.toolbar;
            LinearLayout pageLayout = ViewBindings.findChildViewById(rootView, id);
            if (pageLayout == null) {
                break missingId;
            }

            id = ResourceIds.fifthText;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            id = ResourceIds.footerLayout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ResourceIds.sixthText;
            TextView sixthText = ViewBindings.findChildViewById(rootView, id);
            if (sixthText == null) {
                break missingId;
            }

            // The root is cast only here, after every lookup. A root that is not a LinearLayout
            // therefore passes all the searches and then throws ClassCastException rather than the
            // missing-view error.
            return new ActivityZdThreadDetailsBinding((LinearLayout) rootView, appBarLayout,
                    firstImage, secondImage, firstText, contentLayout, imageButton, firstButton,
                    playerView, recyclerView, secondButton, secondText, thirdButton, thirdText,
                    fourthText, pageLayout, fifthText, footerLayout, sixthText);
        }
        // Reached only through a break. getResourceName turns the int id into its
        // package:type/entry name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException naming the missing view, and no binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
