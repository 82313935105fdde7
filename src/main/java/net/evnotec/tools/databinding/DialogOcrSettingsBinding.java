/*
 * Gives typed access to the six views of the dialog_ocr_settings layout, two radio groups and four
 * radio buttons, all found under a LinearLayout root. inflate builds the view tree and hands its
 * root to bind. bind looks up each view by id in a fixed order and builds the binding only if all
 * of them are present; otherwise it throws, naming the first missing id.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.evnotec.tools.R;

public final class DialogOcrSettingsBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadioButton radioDocument;

  @NonNull
  public final RadioGroup radioGroupModes;

  @NonNull
  public final RadioGroup radioGroupTypes;

  @NonNull
  public final RadioButton radioNormal;

  @NonNull
  public final RadioButton radioOffline;

  @NonNull
  public final RadioButton radioOnline;

  public DialogOcrSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioDocument, @NonNull RadioGroup radioGroupModes,
      @NonNull RadioGroup radioGroupTypes, @NonNull RadioButton radioNormal,
      @NonNull RadioButton radioOffline, @NonNull RadioButton radioOnline) {
    this.rootView = rootView;
    this.radioDocument = radioDocument;
    this.radioGroupModes = radioGroupModes;
    this.radioGroupTypes = radioGroupTypes;
    this.radioNormal = radioNormal;
    this.radioOffline = radioOffline;
    this.radioOnline = radioOnline;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and addView is never reached.
   */
  @NonNull
  public static DialogOcrSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOcrSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root rather than the parent; attaching,
    // when requested, happens just below.
    View root = inflater.inflate(R.layout.dialog_ocr_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOcrSettingsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    // A lookup that returns null breaks out of this block. For example, if radio_offline is
    // absent, the first four views are found and then discarded, id still holds
    // R.id.radio_offline, and the throw reports that name.
    missingId: {
      id = R.id.radio_document;
      RadioButton radioDocument = (RadioButton) rootView.findViewById(id);
      if (radioDocument == null) {
        break missingId;
      }

      id = R.id.radio_group_modes;
      RadioGroup radioGroupModes = (RadioGroup) rootView.findViewById(id);
      if (radioGroupModes == null) {
        break missingId;
      }

      id = R.id.radio_group_types;
      RadioGroup radioGroupTypes = (RadioGroup) rootView.findViewById(id);
      if (radioGroupTypes == null) {
        break missingId;
      }

      id = R.id.radio_normal;
      RadioButton radioNormal = (RadioButton) rootView.findViewById(id);
      if (radioNormal == null) {
        break missingId;
      }

      id = R.id.radio_offline;
      RadioButton radioOffline = (RadioButton) rootView.findViewById(id);
      if (radioOffline == null) {
        break missingId;
      }

      id = R.id.radio_online;
      RadioButton radioOnline = (RadioButton) rootView.findViewById(id);
      if (radioOnline == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException when bind is given a root of another
      // type.
      return new DialogOcrSettingsBinding((LinearLayout) rootView, radioDocument, radioGroupModes,
          radioGroupTypes, radioNormal, radioOffline, radioOnline);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message reads
    // like "Missing required view with ID: net.evnotec.tools:id/radio_online".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
