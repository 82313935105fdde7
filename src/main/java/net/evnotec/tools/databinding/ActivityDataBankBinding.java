/*
 * Gives typed access to the views of the activity_data_bank layout: a bank list, text views for
 * name, price and validity time, a buy button shown as a text view, and the container around the
 * buy controls. inflate builds the tree and forwards it to bind, and bind works equally on trees
 * inflated by other means. bind looks up six IDs in sequence, and a binding exists only when every
 * one of them resolves. On the first null lookup it throws with that view's resource name.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class ActivityDataBankBinding {
  /**
   * Outer view. bind casts its input to CoordinatorLayout, so the layout's root element must have
   * that type.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView bankList;

  @NonNull
  public final TextView bankName;

  @NonNull
  public final TextView buttonBuy;

  /**
   * Container holding the purchase controls, looked up by the buyContainer ID; it is a
   * LinearLayout in the layout.
   */
  @NonNull
  public final LinearLayout buyContainer;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView validTime;

  public ActivityDataBankBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView bankList, @NonNull TextView bankName, @NonNull TextView buttonBuy,
      @NonNull LinearLayout buyContainer, @NonNull TextView price, @NonNull TextView validTime) {
    this.rootView = rootView;
    this.bankList = bankList;
    this.bankName = bankName;
    this.buttonBuy = buttonBuy;
    this.buyContainer = buyContainer;
    this.price = price;
    this.validTime = validTime;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater derive layout params for the root.
    // The explicit addView attaches only when asked and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_data_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataBankBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Order matters only for which ID gets reported. If both price and valid_time are missing, the
    // break at price leaves id at R.id.price, so only price is named.
    missingId: {
      id = R.id.bank_list;
      RecyclerView bankList = rootView.findViewById(id);
      if (bankList == null) {
        break missingId;
      }

      id = R.id.bank_name;
      TextView bankName = rootView.findViewById(id);
      if (bankName == null) {
        break missingId;
      }

      id = R.id.button_buy;
      TextView buttonBuy = rootView.findViewById(id);
      if (buttonBuy == null) {
        break missingId;
      }

      id = R.id.buyContainer;
      LinearLayout buyContainer = rootView.findViewById(id);
      if (buyContainer == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.valid_time;
      TextView validTime = rootView.findViewById(id);
      if (validTime == null) {
        break missingId;
      }

      // All six lookups have succeeded at this point. The cast to CoordinatorLayout is the only
      // remaining failure and raises ClassCastException, not the missing-view error.
      return new ActivityDataBankBinding((CoordinatorLayout) rootView, bankList, bankName,
          buttonBuy, buyContainer, price, validTime);
    }
    // Turns the leftover numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
