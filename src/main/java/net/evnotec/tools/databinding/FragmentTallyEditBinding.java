/*
 * Builds an immutable holder for the tally-edit screen's view tree. inflate creates it from
 * ResourceIds2.fragment_tally_edit, and bind looks up twenty-three child views one after another.
 * bind then passes them with the root to a twenty-four-argument constructor. The field order, the
 * lookup order and the constructor's parameter order all line up, with twentiethText placed last
 * after the layout and list views. A missing child aborts construction with an exception naming
 * its id, so callers either get a complete binding or none. Every field is final and set once.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class FragmentTallyEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final TextView seventhText;

  @NonNull
  public final TextView eighthText;

  @NonNull
  public final TextView ninthText;

  @NonNull
  public final TextView tenthText;

  @NonNull
  public final TextView eleventhText;

  @NonNull
  public final TextView twelfthText;

  @NonNull
  public final TextView thirteenthText;

  @NonNull
  public final TextView fourteenthText;

  @NonNull
  public final TextView fifteenthText;

  @NonNull
  public final TextView sixteenthText;

  @NonNull
  public final TextView seventeenthText;

  @NonNull
  public final TextView eighteenthText;

  @NonNull
  public final TextView nineteenthText;

  /**
   * Found after the nineteenth text view, so a missing EditText is reported before the twentieth
   * text view is ever checked.
   */
  @NonNull
  public final EditText editText;

  /**
   * Looked up under the shared ResourceIds.recycler_view name. The search covers only this root's
   * tree, so other layouts with the same name do not affect it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Declared after linearLayout rather than after nineteenthText, matching its position last in
   * the constructor and in bind.
   */
  @NonNull
  public final TextView twentiethText;

  /**
   * Twenty parameters share the TextView type, so passing two of them in swapped order compiles
   * cleanly and silently binds the wrong views. Callers must follow the declared order exactly, as
   * bind does.
   */
  public FragmentTallyEditBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText,
                                  @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText,
                                  @NonNull TextView fifthText, @NonNull TextView sixthText,
                                  @NonNull TextView seventhText, @NonNull TextView eighthText,
                                  @NonNull TextView ninthText, @NonNull TextView tenthText,
                                  @NonNull TextView eleventhText, @NonNull TextView twelfthText,
                                  @NonNull TextView thirteenthText, @NonNull TextView fourteenthText,
                                  @NonNull TextView fifteenthText, @NonNull TextView sixteenthText,
                                  @NonNull TextView seventeenthText, @NonNull TextView eighteenthText,
                                  @NonNull TextView nineteenthText, @NonNull EditText editText,
                                  @NonNull RecyclerView recyclerView, @NonNull LinearLayout linearLayout,
                                  @NonNull TextView twentiethText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.eighthText = eighthText;
    this.ninthText = ninthText;
    this.tenthText = tenthText;
    this.eleventhText = eleventhText;
    this.twelfthText = twelfthText;
    this.thirteenthText = thirteenthText;
    this.fourteenthText = fourteenthText;
    this.fifteenthText = fifteenthText;
    this.sixteenthText = sixteenthText;
    this.seventeenthText = seventeenthText;
    this.eighteenthText = eighteenthText;
    this.nineteenthText = nineteenthText;
    this.editText = editText;
    this.recyclerView = recyclerView;
    this.linearLayout = linearLayout;
    this.twentiethText = twentiethText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTallyEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call keeps attach false so the parent only supplies layout parameters.
    // Attaching, when requested, is done explicitly and needs a non-null parent.
    View root = inflater.inflate(ResourceIds2.fragment_tally_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTallyEditBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each of the twenty-three steps sets id, searches the root's tree and breaks out on null.
    // Success therefore requires every lookup to return a view. For example, if tally_fifth_text
    // is missing, the first four text views are found, the loop of checks stops there, and the
    // fifth id is reported. Later ids, even if also missing, go unreported until that one exists.
    missingId: {
      id = ResourceIds.tally_first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.tally_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds.tally_third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds.tally_fourth_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ResourceIds.tally_fifth_text;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = ResourceIds.tally_sixth_text;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = ResourceIds.tally_seventh_text;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = ResourceIds.tally_eighth_text;
      TextView eighthText = ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      id = ResourceIds.tally_ninth_text;
      TextView ninthText = ViewBindings.findChildViewById(rootView, id);
      if (ninthText == null) {
        break missingId;
      }

      id = ResourceIds.tally_tenth_text;
      TextView tenthText = ViewBindings.findChildViewById(rootView, id);
      if (tenthText == null) {
        break missingId;
      }

      id = ResourceIds.tally_eleventh_text;
      TextView eleventhText = ViewBindings.findChildViewById(rootView, id);
      if (eleventhText == null) {
        break missingId;
      }

      id = ResourceIds.tally_twelfth_text;
      TextView twelfthText = ViewBindings.findChildViewById(rootView, id);
      if (twelfthText == null) {
        break missingId;
      }

      id = ResourceIds.tally_thirteenth_text;
      TextView thirteenthText = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthText == null) {
        break missingId;
      }

      id = ResourceIds.tally_fourteenth_text;
      TextView fourteenthText = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthText == null) {
        break missingId;
      }

      id = ResourceIds.tally_fifteenth_text;
      TextView fifteenthText = ViewBindings.findChildViewById(rootView, id);
      if (fifteenthText == null) {
        break missingId;
      }

      id = ResourceIds.tally_sixteenth_text;
      TextView sixteenthText = ViewBindings.findChildViewById(rootView, id);
      if (sixteenthText == null) {
        break missingId;
      }

      id = ResourceIds.tally_seventeenth_text;
      TextView seventeenthText = ViewBindings.findChildViewById(rootView, id);
      if (seventeenthText == null) {
        break missingId;
      }

      id = ResourceIds.tally_eighteenth_text;
      TextView eighteenthText = ViewBindings.findChildViewById(rootView, id);
      if (eighteenthText == null) {
        break missingId;
      }

      id = ResourceIds.tally_nineteenth_text;
      TextView nineteenthText = ViewBindings.findChildViewById(rootView, id);
      if (nineteenthText == null) {
        break missingId;
      }

      // The result is assigned to EditText through the lookup's generic return type. A view of
      // another class under this id throws ClassCastException rather than taking the missing-view
      // path.
      id = ResourceIds.tally_edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = ResourceIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // An inner LinearLayout separate from the root. It is looked up by its own id and is
      // distinct from rootView.
      id = ResourceIds.tally_linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds.tally_twentieth_text;
      TextView twentiethText = ViewBindings.findChildViewById(rootView, id);
      if (twentiethText == null) {
        break missingId;
      }

      // The argument list mirrors the lookup order, ending with linearLayout and then
      // twentiethText. The cast requires the inflated root itself to be a LinearLayout.
      return new FragmentTallyEditBinding((LinearLayout) rootView, firstText, secondText, thirdText,
          fourthText, fifthText, sixthText, seventhText, eighthText, ninthText, tenthText,
          eleventhText, twelfthText, thirteenthText, fourteenthText, fifteenthText, sixteenthText,
          seventeenthText, eighteenthText, nineteenthText, editText, recyclerView, linearLayout,
          twentiethText);
    }
    // The id still holds the last value set before the break, so the message names exactly the
    // view that was not found. getResourceName throws Resources.NotFoundException if the resources
    // do not know that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
