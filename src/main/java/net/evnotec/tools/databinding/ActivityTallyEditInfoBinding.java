/*
 * Binds the activity_tally_edit_info layout, whose children include ten digit TextViews, nine
 * further key TextViews, an EditText, a nested LinearLayout and an amount TextView, twenty-two
 * required views in all. Inflation and binding follow one path: inflate creates the view tree
 * detached, attaches it to a parent if asked, and passes the root to bind. bind finds each child
 * by ID in the declared order and either constructs the binding or throws a NullPointerException
 * naming the first ID it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityTallyEditInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The ten digit fields are distinct views, and nothing here records a numeric value for them, so
   * code that maps a key to its digit has to choose the right field itself.
   */
  @NonNull
  public final TextView digitZero;

  @NonNull
  public final TextView digitOne;

  @NonNull
  public final TextView digitTwo;

  @NonNull
  public final TextView digitThree;

  @NonNull
  public final TextView digitFour;

  @NonNull
  public final TextView digitFive;

  @NonNull
  public final TextView digitSix;

  @NonNull
  public final TextView digitSeven;

  @NonNull
  public final TextView digitEight;

  @NonNull
  public final TextView digitNine;

  /**
   * Each key is typed as TextView, so the layout may use TextView or any subclass under these IDs;
   * any other view class there fails with ClassCastException in bind.
   */
  @NonNull
  public final TextView keyAdd;

  @NonNull
  public final TextView keyClear;

  @NonNull
  public final TextView keyDate;

  @NonNull
  public final TextView keyDelete;

  @NonNull
  public final TextView keyDot;

  @NonNull
  public final TextView keyEqual;

  @NonNull
  public final TextView keyMinus;

  @NonNull
  public final TextView keyOk;

  @NonNull
  public final TextView keyRemark;

  /**
   * The only editable child; because it is typed EditText, a plain TextView under remark_edit
   * fails the cast in bind.
   */
  @NonNull
  public final EditText remarkEdit;

  /**
   * A LinearLayout nested below the root and separate from rootView; it is required like the other
   * children.
   */
  @NonNull
  public final LinearLayout keyboardLayout;

  @NonNull
  public final TextView amountText;

  /**
   * Takes twenty-three views in a fixed order that the final call in bind mirrors. Since most of
   * them are TextViews, swapping two arguments compiles and binds the wrong widgets without any
   * error.
   */
  public ActivityTallyEditInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView digitZero,
      @NonNull TextView digitOne, @NonNull TextView digitTwo, @NonNull TextView digitThree,
      @NonNull TextView digitFour, @NonNull TextView digitFive, @NonNull TextView digitSix,
      @NonNull TextView digitSeven, @NonNull TextView digitEight, @NonNull TextView digitNine,
      @NonNull TextView keyAdd, @NonNull TextView keyClear, @NonNull TextView keyDate,
      @NonNull TextView keyDelete, @NonNull TextView keyDot, @NonNull TextView keyEqual,
      @NonNull TextView keyMinus, @NonNull TextView keyOk, @NonNull TextView keyRemark,
      @NonNull EditText remarkEdit, @NonNull LinearLayout keyboardLayout,
      @NonNull TextView amountText) {
    this.rootView = rootView;
    this.digitZero = digitZero;
    this.digitOne = digitOne;
    this.digitTwo = digitTwo;
    this.digitThree = digitThree;
    this.digitFour = digitFour;
    this.digitFive = digitFive;
    this.digitSix = digitSix;
    this.digitSeven = digitSeven;
    this.digitEight = digitEight;
    this.digitNine = digitNine;
    this.keyAdd = keyAdd;
    this.keyClear = keyClear;
    this.keyDate = keyDate;
    this.keyDelete = keyDelete;
    this.keyDot = keyDot;
    this.keyEqual = keyEqual;
    this.keyMinus = keyMinus;
    this.keyOk = keyOk;
    this.keyRemark = keyRemark;
    this.remarkEdit = remarkEdit;
    this.keyboardLayout = keyboardLayout;
    this.amountText = amountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTallyEditInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot resolve the root's XML layout_ attributes, so they
    // are dropped and a container it is added to later gives it default parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTallyEditInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned View the layout root; with true the inflater would
    // return the parent, and bind would look for children under the wrong view.
    View root = inflater.inflate(LayoutIds.activity_tally_edit_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTallyEditInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The digit lookups run from zero to nine, so if the layout lacks both digit_three and
      // digit_seven, the exception names digit_three.
      id = ResourceIds.digit_zero;
      TextView digitZero = ViewBindings.findChildViewById(rootView, id);
      if (digitZero == null) {
        break missingId;
      }

      id = ResourceIds.digit_one;
      TextView digitOne = ViewBindings.findChildViewById(rootView, id);
      if (digitOne == null) {
        break missingId;
      }

      id = ResourceIds.digit_two;
      TextView digitTwo = ViewBindings.findChildViewById(rootView, id);
      if (digitTwo == null) {
        break missingId;
      }

      id = ResourceIds.digit_three;
      TextView digitThree = ViewBindings.findChildViewById(rootView, id);
      if (digitThree == null) {
        break missingId;
      }

      id = ResourceIds.digit_four;
      TextView digitFour = ViewBindings.findChildViewById(rootView, id);
      if (digitFour == null) {
        break missingId;
      }

      id = ResourceIds.digit_five;
      TextView digitFive = ViewBindings.findChildViewById(rootView, id);
      if (digitFive == null) {
        break missingId;
      }

      id = ResourceIds.digit_six;
      TextView digitSix = ViewBindings.findChildViewById(rootView, id);
      if (digitSix == null) {
        break missingId;
      }

      id = ResourceIds.digit_seven;
      TextView digitSeven = ViewBindings.findChildViewById(rootView, id);
      if (digitSeven == null) {
        break missingId;
      }

      id = ResourceIds.digit_eight;
      TextView digitEight = ViewBindings.findChildViewById(rootView, id);
      if (digitEight == null) {
        break missingId;
      }

      id = ResourceIds.digit_nine;
      TextView digitNine = ViewBindings.findChildViewById(rootView, id);
      if (digitNine == null) {
        break missingId;
      }

      id = ResourceIds.key_add;
      TextView keyAdd = ViewBindings.findChildViewById(rootView, id);
      if (keyAdd == null) {
        break missingId;
      }

      id = ResourceIds.key_clear;
      TextView keyClear = ViewBindings.findChildViewById(rootView, id);
      if (keyClear == null) {
        break missingId;
      }

      id = ResourceIds.key_date;
      TextView keyDate = ViewBindings.findChildViewById(rootView, id);
      if (keyDate == null) {
        break missingId;
      }

      id = ResourceIds.key_delete;
      TextView keyDelete = ViewBindings.findChildViewById(rootView, id);
      if (keyDelete == null) {
        break missingId;
      }

      id = ResourceIds.key_dot;
      TextView keyDot = ViewBindings.findChildViewById(rootView, id);
      if (keyDot == null) {
        break missingId;
      }

      id = ResourceIds.key_equal;
      TextView keyEqual = ViewBindings.findChildViewById(rootView, id);
      if (keyEqual == null) {
        break missingId;
      }

      id = ResourceIds.key_minus;
      TextView keyMinus = ViewBindings.findChildViewById(rootView, id);
      if (keyMinus == null) {
        break missingId;
      }

      id = ResourceIds.key_ok;
      TextView keyOk = ViewBindings.findChildViewById(rootView, id);
      if (keyOk == null) {
        break missingId;
      }

      id = ResourceIds.key_remark;
      TextView keyRemark = ViewBindings.findChildViewById(rootView, id);
      if (keyRemark == null) {
        break missingId;
      }

      // A TextView found under remark_edit is not null, so it fails the EditText cast on this
      // assignment with ClassCastException rather than the missing-view exception.
      id = ResourceIds.remark_edit;
      EditText remarkEdit = ViewBindings.findChildViewById(rootView, id);
      if (remarkEdit == null) {
        break missingId;
      }

      id = ResourceIds.keyboard_layout;
      LinearLayout keyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLayout == null) {
        break missingId;
      }

      // amount_text is checked last, so it is reported only when every other required view is
      // present.
      id = ResourceIds.amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed; the root must be a LinearLayout for the
      // cast to pass.
      return new ActivityTallyEditInfoBinding((LinearLayout) rootView, digitZero, digitOne,
          digitTwo, digitThree, digitFour, digitFive, digitSix, digitSeven, digitEight, digitNine,
          keyAdd, keyClear, keyDate, keyDelete, keyDot, keyEqual, keyMinus, keyOk, keyRemark,
          remarkEdit, keyboardLayout, amountText);
    }
    // id holds the failing ID because each break happens right after that ID was assigned; the
    // message is the fixed prefix followed by the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
