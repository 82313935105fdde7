/*
 * Binds the listening-book background-music settings layout to a ScrollView root with ten
 * children: a switch, four cards, a button, a list, two text views and a seek bar. inflate creates
 * the tree from the layout resource, attaches it to a parent only on request, and hands it to
 * bind. bind resolves the ten ids one after another and throws on the first missing one, so the
 * constructor is reached only with every child present. The constructor's parameter order differs
 * from the field declaration order, and bind's final call follows the constructor.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityListeningBookBgmSettingsBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final CardView firstCard;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final CardView fourthCard;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final CardView secondCard;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final SwitchCompat switchCompat;

  @NonNull
  public final CardView thirdCard;

  /**
   * Parameters run switchCompat, the four cards, button, list, firstText, secondText, seekBar. The
   * four CardViews and the two TextViews share types, so any swapped pair compiles but crosses
   * fields.
   */
  public ActivityListeningBookBgmSettingsBinding(@NonNull ScrollView rootView,
      @NonNull SwitchCompat switchCompat, @NonNull CardView firstCard, @NonNull CardView secondCard,
      @NonNull CardView thirdCard, @NonNull CardView fourthCard, @NonNull MaterialButton button,
      @NonNull RecyclerView list, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull AppCompatSeekBar seekBar) {
    this.rootView = rootView;
    this.firstCard = firstCard;
    this.firstText = firstText;
    this.fourthCard = fourthCard;
    this.list = list;
    this.seekBar = seekBar;
    this.secondCard = secondCard;
    this.secondText = secondText;
    this.button = button;
    this.switchCompat = switchCompat;
    this.thirdCard = thirdCard;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListeningBookBgmSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root gets no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListeningBookBgmSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the ScrollView root. The explicit addView below
    // does the attaching and needs a non-null parent.
    View root = inflater.inflate(ResourceIds2.activity_listening_book_bgm_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListeningBookBgmSettingsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported by name.
    int id;
    missingId: {
      // The switch is checked first. If both the switch and a card are missing, the error names
      // bgm_switch.
      id = ResourceIds.bgm_switch;
      SwitchCompat switchCompat = ViewBindings.findChildViewById(rootView, id);
      if (switchCompat == null) {
        break missingId;
      }

      // The four cards are resolved in order first to fourth, and the constructor takes them in
      // that same order.
      id = ResourceIds.first_card;
      CardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = ResourceIds.second_card;
      CardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = ResourceIds.third_card;
      CardView thirdCard = ViewBindings.findChildViewById(rootView, id);
      if (thirdCard == null) {
        break missingId;
      }

      id = ResourceIds.fourth_card;
      CardView fourthCard = ViewBindings.findChildViewById(rootView, id);
      if (fourthCard == null) {
        break missingId;
      }

      id = ResourceIds.bgm_button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The list is the seventh lookup. Its failure is reported only when the switch, the cards
      // and the button were all found.
      id = ResourceIds.bgm_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ResourceIds.bgm_first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.bgm_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The seek bar is the last lookup, so bgm_seek_bar can appear in the error only when the
      // nine views before it exist.
      id = ResourceIds.bgm_seek_bar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The arguments mirror the constructor's order, not the field order. The root must be a
      // ScrollView, or the cast throws ClassCastException.
      return new ActivityListeningBookBgmSettingsBinding((ScrollView) rootView, switchCompat,
          firstCard, secondCard, thirdCard, fourthCard, button, list, firstText, secondText,
          seekBar);
    }
    // id still holds the failing lookup. For example, if only fourth_card is absent, the message
    // names fourth_card.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
