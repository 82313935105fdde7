/*
 * Binds activity_vip, a LinearLayout root with three TextViews, a RecyclerView, two RadioButtons,
 * a RadioGroup and two LinearLayouts. bind requires all nine IDs, payGroup included, and aborts at
 * the first missing one with a NullPointerException naming it. The inflate overloads only create
 * the tree and delegate to bind, so both share that check.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class ActivityVipBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView buttonBuy;

  @NonNull
  public final RecyclerView comboList;

  @NonNull
  public final TextView explain;

  @NonNull
  public final RadioButton payAli;

  @NonNull
  public final RadioButton payWeChat;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout useCode;

  @NonNull
  public final LinearLayout viewRights;

  /**
   * Parameters are taken as given with no null or type check; only bind guarantees they were all
   * found.
   */
  public ActivityVipBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonBuy,
      @NonNull RecyclerView comboList, @NonNull TextView explain, @NonNull RadioButton payAli,
      @NonNull RadioGroup payGroup, @NonNull RadioButton payWeChat, @NonNull TextView price,
      @NonNull LinearLayout useCode, @NonNull LinearLayout viewRights) {
    this.rootView = rootView;
    this.buttonBuy = buttonBuy;
    this.comboList = comboList;
    this.explain = explain;
    this.payAli = payAli;
    this.payWeChat = payWeChat;
    this.price = price;
    this.useCode = useCode;
    this.viewRights = viewRights;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated layout's own top view; attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the reported ID is the
      // earliest one in this sequence.
      id = R.id.buttonBuy;
      TextView buttonBuy = (TextView) rootView.findViewById(id);
      if (buttonBuy == null) {
        break missingId;
      }

      id = R.id.comboList;
      RecyclerView comboList = (RecyclerView) rootView.findViewById(id);
      if (comboList == null) {
        break missingId;
      }

      id = R.id.explain;
      TextView explain = (TextView) rootView.findViewById(id);
      if (explain == null) {
        break missingId;
      }

      id = R.id.payAli;
      RadioButton payAli = (RadioButton) rootView.findViewById(id);
      if (payAli == null) {
        break missingId;
      }

      // payGroup is required like the other views: its absence throws even when both RadioButtons
      // resolve.
      id = R.id.payGroup;
      RadioGroup payGroup = (RadioGroup) rootView.findViewById(id);
      if (payGroup == null) {
        break missingId;
      }

      id = R.id.payWeChat;
      RadioButton payWeChat = (RadioButton) rootView.findViewById(id);
      if (payWeChat == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = (TextView) rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.useCode;
      LinearLayout useCode = (LinearLayout) rootView.findViewById(id);
      if (useCode == null) {
        break missingId;
      }

      id = R.id.viewRights;
      LinearLayout viewRights = (LinearLayout) rootView.findViewById(id);
      if (viewRights == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes last, after every child lookup succeeded.
      return new ActivityVipBinding((LinearLayout) rootView, buttonBuy, comboList, explain, payAli,
          payGroup, payWeChat, price, useCode, viewRights);
    }
    // id here always comes from one of the R.id constants above, so getResourceName receives a
    // defined resource ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
