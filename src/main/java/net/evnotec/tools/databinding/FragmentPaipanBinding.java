/*
 * Binds fragment_paipan, a form inside a ScrollView with a name field, a date selector, a sex
 * choice and a submit text view. inflate creates the tree and passes it to bind. bind resolves
 * eight ids in order and constructs the holder only when none is missing. The first unresolved id
 * ends the bind with an exception naming that resource.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import net.evnotec.tools.R;

public final class FragmentPaipanBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView buttonPaipan;

  @NonNull
  public final LinearLayout dateSelect;

  @NonNull
  public final AppCompatEditText editName;

  @NonNull
  public final RadioButton man;

  @NonNull
  public final TextView selectDateNumber;

  @NonNull
  public final TextView selectedDate;

  public FragmentPaipanBinding(@NonNull ScrollView rootView, @NonNull TextView buttonPaipan,
      @NonNull LinearLayout dateSelect, @NonNull AppCompatEditText editName, @NonNull RadioButton man,
      @NonNull TextView selectDateNumber, @NonNull TextView selectedDate,
      @NonNull RadioGroup sexGroup, @NonNull RadioButton woman) {
    this.rootView = rootView;
    this.buttonPaipan = buttonPaipan;
    this.dateSelect = dateSelect;
    this.editName = editName;
    this.man = man;
    this.selectDateNumber = selectDateNumber;
    this.selectedDate = selectedDate;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaipanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies layout parameters. Attaching afterwards
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_paipan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaipanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, and the first null one determines the reported id.
      id = R.id.button_paipan;
      TextView buttonPaipan = rootView.findViewById(id);
      if (buttonPaipan == null) {
        break missingId;
      }

      id = R.id.date_select;
      LinearLayout dateSelect = rootView.findViewById(id);
      if (dateSelect == null) {
        break missingId;
      }

      id = R.id.edit_name;
      AppCompatEditText editName = rootView.findViewById(id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.man;
      RadioButton man = rootView.findViewById(id);
      if (man == null) {
        break missingId;
      }

      id = R.id.select_date_number;
      TextView selectDateNumber = rootView.findViewById(id);
      if (selectDateNumber == null) {
        break missingId;
      }

      id = R.id.selected_date;
      TextView selectedDate = rootView.findViewById(id);
      if (selectedDate == null) {
        break missingId;
      }

      // sex_group and woman must exist for bind to succeed, even though the holder exposes fields
      // only for the other views.
      id = R.id.sex_group;
      RadioGroup sexGroup = rootView.findViewById(id);
      if (sexGroup == null) {
        break missingId;
      }

      id = R.id.woman;
      RadioButton woman = rootView.findViewById(id);
      if (woman == null) {
        break missingId;
      }

      // The root cast requires a ScrollView; any other root type raises ClassCastException.
      return new FragmentPaipanBinding((ScrollView) rootView, buttonPaipan, dateSelect, editName,
          man, selectDateNumber, selectedDate, sexGroup, woman);
    }
    // For example, a layout that has man but not woman fails with a message ending in "id/woman".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
