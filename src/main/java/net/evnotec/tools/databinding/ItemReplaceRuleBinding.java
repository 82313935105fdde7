/*
 * Binds a replace-rule card: a CardView root with an enable switch and three text views for the
 * rule's name, pattern and replacement. inflate builds the card and delegates to bind. bind
 * resolves the switch, then name, pattern and replacement, and throws a NullPointerException
 * naming the first one that is absent.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ItemReplaceRuleBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final Switch enableSwitch;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView patternText;

  @NonNull
  public final TextView replacementText;

  public ItemReplaceRuleBinding(@NonNull CardView rootView, @NonNull Switch enableSwitch,
      @NonNull TextView nameText, @NonNull TextView patternText,
      @NonNull TextView replacementText) {
    this.rootView = rootView;
    this.enableSwitch = enableSwitch;
    this.nameText = nameText;
    this.patternText = patternText;
    this.replacementText = replacementText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplaceRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach the view, so parent supplies layout parameters only. When
    // attachToParent is true, the parent must be non-null for the addView call.
    View root = inflater.inflate(ResourceIds2.itemReplaceRule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplaceRuleBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    missingId: {
      // The switch is resolved first, so a card missing both the switch and any text view reports
      // the switch's resource name.
      id = ResourceIds.enableSwitch;
      Switch enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      id = ResourceIds.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds.patternText;
      TextView patternText = ViewBindings.findChildViewById(rootView, id);
      if (patternText == null) {
        break missingId;
      }

      // This is the last lookup, so a failure here means the other three were found and id holds
      // replacementText.
      id = ResourceIds.replacementText;
      TextView replacementText = ViewBindings.findChildViewById(rootView, id);
      if (replacementText == null) {
        break missingId;
      }

      // The cast requires a CardView root, and it runs only after all four children are found.
      return new ItemReplaceRuleBinding((CardView) rootView, enableSwitch, nameText, patternText,
          replacementText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
